/*
 * Converts JSON text to fastjson objects, reads the "errcode"/"errmsg" convention in a response
 * object, and renders nested JSON as indented trees. Tree output goes either line by line to a
 * Logger or into a StringBuilder. analyse delegates to print, which starts the logger tree at
 * depth 0. The logger walk recurses through currentJSONObject and currentJSONArray, adding one
 * level per nested container. Indentation is one tab per level followed by "|——".
 */
package zenranix.commonUtilities;

import zenranix.commonUtilities.logger.LoggerUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ListIterator;

import org.slf4j.Logger;

/**
 * JSON工具
 *
 */
public class JSONUtils {

	/**
	 * 将字符串转换为JSON对象
	 * 
	 * @param str 字符串
	 * @return JSON对象
	 */
	static public JSONObject toJsonObject(String str) {
		return JSONObject.parseObject(str);
	}

	/**
	 * 将字符串转换为JSON数组
	 * 
	 * @param str 字符串
	 * @return JSON数组
	 */
	static public JSONArray toJsonArray(String str) {
		return JSONObject.parseArray(str);
	}

	
	/**
	 * 解析JSONObject对象中的ErrCode，当ErrCode出错时，返回该错误，正常时仅返回null；不含ErrCode时返回该JSON的字符串
	 * 
	 * @param logger      记录器
	 * @param jsonObj     JSON对象
	 * @param printNormal 正常时是否打印:true是 false否
	 * @return 失败原因
	 */
	static public String analyse(Logger logger, JSONObject jsonObj, boolean printNormal) {
		if (jsonObj != null && jsonObj.containsKey("errcode")) {
			// Example: {"errcode":40001,"errmsg":"bad"} logs "[40001] bad" and returns "40001";
			// {"errcode":0} returns null and is printed only when printNormal is set.
			int errcode = jsonObj.getIntValue("errcode");
			if (errcode != 0) {
				if (logger != null) {
					logger.error("[" + errcode + "] " + jsonObj.getString("errmsg"));
				}
				return errcode + "";
			} else if (printNormal && logger != null) {
				JSONUtils.print(logger, jsonObj);
			}
			return null;
		}
		// Without an errcode the whole JSON text is returned ("null" for a null object), so a
		// non-null result alone does not mean an error.
		return String.valueOf(print(logger, jsonObj));
	}

	/**
	 * 打印JSON对象,仅适合于内含的有且只有JSON对象或JSON数组
	 * 
	 * @param jsonObj JSON对象
	 * @return 原JSON
	 */
	static public JSONObject print(Logger logger, JSONObject jsonObj) {
		// With a null logger nothing is logged and the object is returned unchanged. For a null
		// object at depth 0, the only line logged is "null", because the tree walk below logs zero
		// lines at that depth.
		if (logger != null) {
			if (jsonObj == null) {
				logger.info("null");
			}
			currentJSONObject(0, logger, jsonObj);
		}
		return jsonObj;
	}

	/**
	 * 打印JSON对象,区分不同层级
	 * 
	 * @param floor   当前层级
	 * @param jsonObj JSONObject对象
	 */
	static public void currentJSONObject(int floor, Logger logger, JSONObject jsonObj) {
		// The logger must be non-null here, since it is used without a check. A null object logs
		// "——null" once per level of floor, so nothing at floor 0.
		if (jsonObj == null) {
			for (int i = 0; i < floor; i++) {
				logger.info(LoggerUtil.spaceFormat(1, "{}{}"), "——", "null");
			}
		} else {
			// Keys follow keySet order. Each key line is indented floor tabs, and its content sits
			// one level deeper. Example: {"a":1} at floor 0 logs "|——a" then "\t|——1".
			for (Object key : jsonObj.keySet()) {
				StringBuilder sBuilder = new StringBuilder();
				for (int i = 0; i < floor; i++) {
					sBuilder.append("\t");
				}
				sBuilder.append("|");
				if (jsonObj.get(key) instanceof JSONObject) {
					logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + key).toString()));
					currentJSONObject(floor + 1, logger, (JSONObject) jsonObj.get(key));
				} else if (jsonObj.get(key) instanceof JSONArray) {
					logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + key).toString()));
					JSONArray jsonArray = (JSONArray) jsonObj.get(key);
					// Object elements recurse one level down and array elements go to
					// currentJSONArray. Scalars are logged directly at floor+1 under the key line.
					for (int j = 0; j < jsonArray.size(); j++) {
						if (jsonArray.get(j) instanceof JSONObject) {
							currentJSONObject(floor + 1, logger, jsonArray.getJSONObject(j));
							continue;
						} else if (jsonArray.get(j) instanceof JSONArray) {
							currentJSONArray(floor + 1, logger, jsonArray.getJSONArray(j));
						} else {
							sBuilder = new StringBuilder();
							for (int i = 0; i < floor + 1; i++) {
								sBuilder.append("\t");
							}
							sBuilder.append("|");
							logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + jsonArray.get(j)).toString()));
						}
					}
				} else {
					logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + key).toString()));
					sBuilder = new StringBuilder();
					for (int i = 0; i < floor + 1; i++) {
						sBuilder.append("\t");
					}
					sBuilder.append("|");
					logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + jsonObj.get(key)).toString()));
				}
			}
		}
	}

	/**
	 * 打印JSON数组,区分不同层级
	 * 
	 * @param floor     当前层级
	 * @param jsonArray JSONArray对象
	 */
	static public void currentJSONArray(int floor, Logger logger, JSONArray jsonArray) {
		// The array must be non-null. Object elements recurse at floor+1. A nested array is
		// unrolled here, so its own elements print at floor+1 rather than under an extra header
		// line.
		ListIterator<?> it = jsonArray.listIterator();
		while (it.hasNext()) {
			Object object = it.next();
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < floor; i++) {
				sBuilder.append("\t");
			}
			sBuilder.append("|");
			if (object instanceof JSONObject) {
				currentJSONObject(floor + 1, logger, (JSONObject) object);
			} else if (object instanceof JSONArray) {
				JSONArray jsonArray1 = (JSONArray) object;
				for (int i = 0; i < jsonArray1.size(); i++) {
					if (jsonArray1.get(i) instanceof JSONObject) {
						currentJSONObject(floor + 1, logger, jsonArray1.getJSONObject(i));
					} else if (jsonArray1.get(i) instanceof JSONArray) {
						currentJSONArray(floor + 1, logger, jsonArray1.getJSONArray(i));
					} else {
						sBuilder = new StringBuilder();
						for (int j = 0; j < floor + 1; j++) {
							sBuilder.append("\t");
						}

						sBuilder.append("|");
						logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + jsonArray1.get(i)).toString()));
					}
				}
			} else {
				// Scalars print at floor+1, one level deeper than the array's position.
				sBuilder = new StringBuilder();
				for (int j = 0; j < floor + 1; j++) {
					sBuilder.append("\t");
				}
				sBuilder.append("|");
				logger.info(LoggerUtil.spaceFormat(1, sBuilder.append("——" + object).toString()));
			}
		}
	}

	/**
	 * 将JSON对象写入字符串,区分不同层级
	 * 
	 * @param floor      当前层级
	 * @param strBuilder 输出容器
	 * @param jsonObj    JSONObject对象
	 */
	static public StringBuilder currentJSONObject(int floor, StringBuilder strBuilder, JSONObject jsonObj) {
		// Writes into the caller's builder and returns that same builder, so calls can be chained
		// or nested. Only object values are expanded; arrays and scalars are appended as their
		// string form without their key.
		for (int i = 0; i < floor; i++) {
			strBuilder.append("\t");
		}
		if (jsonObj == null) {
			strBuilder.append("null");
		} else {
			for (Object key : jsonObj.keySet()) {
				strBuilder.append("\r\n");
				for (int i = 0; i < floor; i++) {
					strBuilder.append("\t");
				}
				if (jsonObj.get(key) instanceof JSONObject) {
					strBuilder.append(key);
					// The recursion first appends floor+1 tabs right after the key on the same
					// line. Example: {"a":{"b":2}} at floor 0 yields "\r\na\t\r\n\t2".
					currentJSONObject(floor + 1, strBuilder, (JSONObject) jsonObj.get(key));
				} else {
					strBuilder.append(jsonObj.get(key));
				}
			}
		}
		return strBuilder;
	}

}
