package com.umeng.newxp.controller;

/**
 * Stand-in for the Umeng app-exchange data service: there are no recommended apps to load.
 */
public class ExchangeDataService {

	public ExchangeDataService() {
	}
}
