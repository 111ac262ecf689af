package com.vellelin.snail.adp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.vellelin.snail.adp.base.BaseResModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads server answers of the form {"code":200,"msg":"…","data":…}.
 */
public class ResParserUtil {

    /**
     * The answer's data as an object, or null when there is none or the text is no such answer.
     */
    public static <T> T parseObjRes(String result, Class<T> clazz) {
        try {
            JSONObject res = JSON.parseObject(result);
            return res == null ? null : res.getObject("data", clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The answer's data as a list; empty when there is none or the text is no such answer.
     */
    public static <T> List<T> parseRes(String result, Class<T> clazz) {
        try {
            JSONObject res = JSON.parseObject(result);
            JSONArray data = res == null ? null : res.getJSONArray("data");
            if (data != null) {
                return data.toJavaList(clazz);
            }
        } catch (JSONException e) {
            // not an answer with a list
        }
        return new ArrayList<>();
    }

    /**
     * The whole answer, or null when the text is no answer.
     */
    public static BaseResModel getResModel(String result) {
        try {
            return JSON.parseObject(result, BaseResModel.class);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSON array, such as an asset file, as a list.
     */
    public static <T> List<T> parseLocalJson(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
