/*
 * Turns a work-detail response into one DetailContentBean, or into null when "status" is false or
 * when the response is not valid JSON or lacks a required object.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.DetailContentBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailContentJson {
	public static DetailContentBean getDetailData(String json){
		JSONObject jobj;
		DetailContentBean bean = null;
		try {
			jobj = new JSONObject(json);
			if(jobj.getBoolean("status")){
				JSONObject newObj = jobj.getJSONObject("data");
				JSONObject idea = newObj.getJSONObject("idea");
				// "vote" and "myVoteInfo" are both required; a response without either throws
				// before the bean exists, so the method returns null.
				JSONObject vote = idea.getJSONObject("vote");
				JSONObject myVoteInfo = idea.getJSONObject("myVoteInfo");
				
				// The bean is assigned before its fields are read, so a required field missing
				// from here on returns a partly filled bean rather than null.
				bean = new DetailContentBean();
				bean.setCreateTime(idea.getString("createTime"));
				bean.setDesc(idea.getString("desc"));
				bean.setDetailSrc(idea.getString("detailSrc"));
				bean.setId(idea.getString("id"));
				bean.setLikecomment_num(idea.getInt("likecomment_num"));
				bean.setMheight(idea.getInt("mheight"));
				bean.setMwidth(idea.getInt("mwidth"));
				bean.setFrom_url(idea.getString("from_url"));
				bean.setSrc(idea.getString("src"));
	    		bean.setNickname(idea.getString("ownerName"));
				bean.setOwnerAvatar(idea.getString("ownerAvatar"));
				bean.setOwnerDomain(idea.getString("ownerDomain"));
				bean.setDislike(vote.getInt("dislike"));
				bean.setLike(vote.getInt("like"));
				bean.setTotal(vote.getInt("total"));
				// optInt gives 0 when "myvote" is absent.
				bean.setMyVote(vote.optInt("myvote"));
				// optString gives an empty string for an absent "likeId" or "comment".
				bean.setLikeid(myVoteInfo.optString("likeId"));
				bean.setComment(myVoteInfo.optString("comment"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bean;
	}
}
