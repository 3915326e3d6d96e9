package com.evtavio.mobile.data;

import com.evtavio.mobile.entities.CertVo;
import com.evtavio.mobile.entities.ProductDetailVo;
import com.evtavio.mobile.entities.UserInfoExtraVo;
import com.evtavio.mobile.exceptions.HiDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON answers into entities; an error answer throws HiDataException.
 */
public class DataParser {

	private static JSONObject parse(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		if (json.has("ErrorCode"))
			throw new HiDataException(json.getInt("ErrorCode"), json.optString("Message"));
		return json;
	}

	/** Sets each public field of the entity that the JSON object names. */
	private static <T> T fill(T entity, JSONObject json) throws JSONException {
		for (Field field : entity.getClass().getFields()) {
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name))
				continue;
			try {
				Class<?> type = field.getType();
				if (type == String.class)
					field.set(entity, json.getString(name));
				else if (type == int.class)
					field.setInt(entity, json.getInt(name));
				else if (type == boolean.class || type == Boolean.class)
					field.set(entity, json.getBoolean(name));
			} catch (IllegalAccessException e) {
				throw new JSONException(e.getMessage());
			}
		}
		return entity;
	}

	public static List<CertVo> getCertProducts(String content) throws JSONException {
		JSONArray items = parse(content).getJSONArray("Products");
		List<CertVo> list = new ArrayList<CertVo>();
		for (int i = 0; i < items.length(); i++)
			list.add(fill(new CertVo(), items.getJSONObject(i)));
		return list;
	}

	public static UserInfoExtraVo getUserInfoExtra(String content) throws JSONException {
		return fill(new UserInfoExtraVo(), parse(content));
	}

	public static ProductDetailVo getProductDetail(String content) throws JSONException {
		JSONObject json = parse(content);
		ProductDetailVo product = fill(new ProductDetailVo(), json);
		JSONArray images = json.optJSONArray("Images");
		for (int i = 0; images != null && i < images.length(); i++)
			product.Images.add(images.getString(i));
		return product;
	}

	/** The session of a login answer. */
	public static String getSessionId(String content) throws JSONException {
		return parse(content).getString("SessionId");
	}
}
