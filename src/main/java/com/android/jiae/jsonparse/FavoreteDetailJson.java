/*
 * Turns a favorite-detail response into one FavoreteDetailBean built from "data.idea", its "vote"
 * object and the "favUserAvatars" array, or returns null when "status" is false or the JSON is
 * invalid.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.FavoreteDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoreteDetailJson {
	public static FavoreteDetailBean getFavoreteDetail(String json){
		JSONObject jobj;
		FavoreteDetailBean bean = null;
		try {
			jobj = new JSONObject(json);
			if(jobj.getBoolean("status")){
				JSONObject newObj = jobj.getJSONObject("data");
				// "favUserAvatars" and "idea" are read before the bean exists, so missing either
				// gives null.
				JSONArray favUserAvatars = newObj.getJSONArray("favUserAvatars");
				JSONObject idea = newObj.getJSONObject("idea");
				JSONObject vote = idea.getJSONObject("vote");
				bean = new FavoreteDetailBean();
				bean.setCreateTime(idea.getString("createTime"));
				bean.setDesc(idea.getString("desc"));
				bean.setDetailSrc(idea.getString("detailSrc"));
				bean.setDislike(vote.getInt("dislike"));
				bean.setFavCount(idea.getInt("favCount"));
				bean.setId(idea.getString("id"));
				bean.setLike(vote.getInt("like"));
				bean.setLikecomment_num(idea.getInt("likecomment_num"));
				bean.setMheight(idea.getInt("mheight"));
				bean.setMwidth(idea.getInt("mwidth"));
				bean.setMyFavStatus(idea.getBoolean("myFavStatus"));
				bean.setSrc(idea.getString("src"));
				bean.setTotal(vote.getInt("total"));
				// The bean's url is filled from the key "from_url".
				bean.setUrl(idea.getString("from_url"));
				bean.setVia_type(idea.getString("via_type"));
				
				// Copies the avatar strings in array order; getString throws on a null element,
				// and the avatars are attached only after every scalar field is read, so any
				// failure leaves the list unset.
				ArrayList<String> str = new ArrayList<String>();
				for(int i = 0;i < favUserAvatars.length();i++){
					str.add(favUserAvatars.getString(i));
				}
				bean.setFavUserAvatars(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bean;
	}
}
