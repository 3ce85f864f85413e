/*
 * Converts between plain objects and org.json values by reflection, reading and writing only
 * public fields (getFields, which includes inherited ones). toJson walks an object's fields or an
 * array's elements into a JSONObject or JSONArray, and toJsonString wraps that result under a
 * single key, by default the class's simple name. The toObject overloads go the other way: the
 * String versions parse text, unwrap a key and pass the inner JSONObject to toObject(JSONObject,
 * Class). That method instantiates the class through its no-argument constructor and fills the
 * fields by type, recursing for nested objects and, like toObjectArray, for arrays. Conversion
 * errors caught inside these methods are printed and yield null.
 */
package com.huawei.dsm.filemanager.util.account;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handle JSON.
 *
 */
public class JsonUtils {

    /**
     * simpleJsonToObject: 对于int, string, double, Array这种直接使用clazz的简单json仓，转换为简单对象
     * <br/>
     * @param simpleJson 对于int, string, double, Array这种直接使用clazz的简单json仓
     * @param clazz
     *            类的Class对象
     * @return 如果清析成功则返回对象，否则返回 null
     */
    public static Object simpleJsonToObject(String simpleJson, Class clazz) {
        try {
            // The whole string is taken as the object itself; unlike toObject(String, Class), no
            // wrapping key is unwrapped.
            JSONObject object = new JSONObject(simpleJson);
            Log.d("JsonUtils",object.toString());
            return toObject(object, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 
     * toJson: 对象转换为Json对象. <br/>
     * 数组转换为JSONArray，其他对象按public字段转换为JSONObject. <br/>
     * 
     * @param obj 对象
     * @return 转换结果，失败或空数组时为null
     */
    public static Object toJson(Object obj) {
        Object resultObject = null;
        try {
            if (obj == null){
                return resultObject;
            }
            // A non-array object becomes a JSONObject keyed by field name; null fields are skipped
            // and empty strings are left out.
            if (!obj.getClass().isArray()) {
                JSONObject bsonStr = new JSONObject();
                Field[] field = obj.getClass().getFields();
                for (Field f : field) {
                    Object o = f.get(obj);
                    if (null != o) {
                        Class v = o.getClass();

                        // Values from Field.get arrive boxed, so int and long fields are matched
                        // here as Integer and Long.
                        if ((v == int.class) || (v == Integer.class)) {// 当该字段为int类型时
                                bsonStr.putOpt(f.getName(), o);
                        } else if ((v == long.class) || (v == Long.class)) {// 当该字段为long类型时
                                bsonStr.putOpt(f.getName(), o);
                        } else if (o.getClass() == String.class) {// 如果该字段类型为
                                                                    // String，则直接加载;
                                if (!"".equals(o)) {
                                    bsonStr.putOpt(f.getName(), o);
                                }
                        } else if ((v == Boolean.class) || (v == Double.class)) {
                                bsonStr.putOpt(f.getName(), o);
                        } else {
                            // Every other type is converted recursively as an object, so its
                            // public fields rather than its value are written.
                            bsonStr.putOpt(f.getName(), toJson(o));
                        }
                    }
                }
                resultObject = bsonStr;
            } else {// 为数组类型 时
                // Elements must be reference types for this cast. An empty array leaves the result
                // null, and null elements are skipped, so later elements move up; e.g. {"a", null,
                // "b"} gives ["a","b"].
                Object[] objArray = (Object[]) obj;
                if (objArray.length > 0) {
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < objArray.length; i++) {
                        if (null != objArray[i]) {
                            // The array's own class picks the branch: wrapper and String arrays
                            // have their elements added directly, and any other array is converted
                            // element by element through toJson.
                            Class c = obj.getClass();
                            if (c == int[].class || c == Integer[].class) {
                                ja.put(((Integer[]) objArray)[i]);
                            } else if (c == long[].class || c == Long[].class) {
                                ja.put(((Long[]) objArray)[i]);
                            } else if (c == boolean[].class || c == Boolean[].class) {
                                ja.put(((Boolean[]) objArray)[i]);
                            } else if (c == double[].class || c == Double[].class) {
                                ja.put(((Double[]) objArray)[i]);
                            } else if (c == String[].class) {
                                ja.put(((String[]) objArray)[i]);
                            } else {
                                ja.put(toJson(objArray[i]));
                            }
                        }
                    }
                    resultObject = ja;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * 
     * toJsonString: 以对象的类名为键，输出json字符串. <br/>
     * 
     * @param obj 转成请求Request前的请求json体,.
     * @return 数据实体转成的json字符串 .
     */

    public static String toJsonString(Object obj) {
        // Keys the output by the simple class name, e.g. an instance of Foo gives {"Foo":{...}},
        // the shape toObject(String, Class) unwraps; obj must be non-null, because getClass is
        // called first.
        return JsonUtils.toJsonString(obj, obj.getClass().getSimpleName());
    }

    /**
     * 
     * toJsonString: 以指定的键名输出json字符串. <br/>
     * 
     * @param obj 转json的类.
     * @param name json中的键名.
     * @return 字符串.
     */
    public static String toJsonString(Object obj, String name) {
        JSONObject requestBody = new JSONObject();
        try {
            Object o = JsonUtils.toJson(obj);
            // putOpt skips a null value, so a failed or empty conversion yields "{}" rather than
            // null.
            requestBody.putOpt(name, o);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return requestBody.toString();
    }

    /**
     * 
     * toObject: json串转如对象 <br/>
     * 内置自动调用
     * 
     * @param jsonObject json数据.
     * @param clazz 转换的类类型.
     * @return null产生异常数据
     */
    public static Object toObject(String jsonObject, Class clazz) {
        Object obj = null;
        try {
            JSONObject json = new JSONObject(jsonObject);
            // Expects the payload wrapped under the class's simple name; getJSONObject throws when
            // that key is missing or is not an object, which ends in a null return.
            json = json.getJSONObject(clazz.getSimpleName());
            obj = toObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 
     * toObject: json串转如对象,使用json<键名,内容形式>
     * 
     * @param jsonObject json数据
     * @param clazz 转换的类类型
     * @param key json中的键名
     * @return null产生异常数据
     */
    public static Object toObject(String jsonObject, Class clazz, String key) {

        Object obj = null;
        try {
            // Null or empty text returns null without parsing.
            if (null != jsonObject && jsonObject.length()!=0) {
                JSONObject json = new JSONObject(jsonObject);
                if (clazz.isArray()) {

                    // For array classes the element class is taken from the JVM name by dropping
                    // the leading "[L" and trailing ";", e.g. [Ljava.lang.String; gives
                    // java.lang.String; the key's value must then be a JSON array.
                    obj = toObjectArray(json.optJSONArray(key),
                            Class.forName(clazz.getName().substring(2, clazz.getName().length() - 1)));
                } else {
                    // optJSONObject gives null for a missing key, and toObject then returns null.
                    obj = toObject(json.optJSONObject(key), clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * toObject: JSONObject来转换对象.
     * 内置自动调用
     * @param jsonObject json 对象
     * @param clazz 转换的类
     * @return null产生异常
     */
    public static Object toObject(JSONObject jsonObject, Class clazz) {
        if (clazz == null || jsonObject == null)
            return null;
        Object obj = null;
        try {
            // clazz needs an accessible no-argument constructor; any failure here or while setting
            // a field discards the partial object and returns null.
            obj = clazz.newInstance();
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                String typeName = field.getType().getName();
                // 如果是基本类型或其包装类型
                if (typeName.equals(int.class.getName()) || typeName.equals(Integer.class.getName())) {
                    // The opt getters supply defaults for missing keys (0 for int and long, NaN
                    // for double, false for boolean), so every numeric or boolean field is written
                    // even when its key is absent.
                    int o = jsonObject.optInt(field.getName());
                    field.set(obj, o);
                } else if (typeName.equals(long.class.getName()) || typeName.equals(Long.class.getName())) {
                    long o = jsonObject.optLong(field.getName());
                    field.set(obj, o);
                } else if (typeName.equals(double.class.getName()) || typeName.equals(Double.class.getName())) {
                    double o = jsonObject.optDouble(field.getName());
                    field.set(obj, o);
                } else if (typeName.equals(boolean.class.getName()) || typeName.equals(Boolean.class.getName())) {
                    boolean o = jsonObject.optBoolean(field.getName());
                    field.set(obj, o);
                }

                // 如果是String类型
                else if (typeName.equals(String.class.getName())) {
                    // optString returns "" for a missing key, and empty strings are not written,
                    // so the field keeps its value from the constructor.
                    String o = jsonObject.optString(field.getName());
                    if (!TextUtils.isEmpty(o))
                        field.set(obj, o);
                }
                // 如果是数组
                else if (typeName.startsWith("[L")) {
                    // A missing, non-array or empty JSON value leaves the field untouched;
                    // otherwise an array of the declared element type is built and filled.
                    JSONArray array = jsonObject.optJSONArray(field.getName());
                    if (array != null && array.length() > 0) {
                        Class dataClazz = Class.forName(typeName.substring(2, typeName.length() - 1));
                        Object[] objArray = (Object[]) Array.newInstance(dataClazz, array.length());
                        for (int i = 0; i<  array.length(); i++) {
                            // JSON scalars are stored directly; other values go to getJSONObject
                            // and are converted as objects.
                            if (array.get(i) instanceof String || array.get(i) instanceof Long
                                    || array.get(i) instanceof Double || array.get(i) instanceof Boolean
                                    || array.get(i) instanceof Integer) {
                                // Scalars are stored as they are, so their runtime type must fit
                                // the element type; a mismatch such as an Integer into a Long[]
                                // throws, and the whole conversion returns null.
                                objArray[i] = array.get(i);
                            } else {
                                if (null == objArray) {
                                    objArray = new Object[array.length()];
                                }
                                Object object = toObject(array.getJSONObject(i), dataClazz);
                                if (object != null) {
                                    objArray[i] = object;
                                }
                            }
                        }
                        field.set(obj, objArray);
                    }
                } else {

                    // Any other field type is treated as a nested object: a JSON object under the
                    // field name is converted with the field's declared class, and an absent or
                    // non-object value leaves the field unchanged.
                    JSONObject tag_ = jsonObject.optJSONObject(field.getName());
                    if (tag_ != null) {
                        Object object = toObject(tag_, Class.forName(field.getType().getName()));
                        if (null != object) {
                            field.set(obj, object);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * toObjectArray:数组封装转换. <br/>
     * 内置自动调用
     * 
     * @param array 数组.
     * @param clazz 数组类.
     * @return 返回数组对象.
     */
    private static Object[] toObjectArray(JSONArray array, Class clazz) {
        Object[] objArray = null;

        try {
            // Returns null for a null or empty array; elements are handled as in the array branch
            // of toObject(JSONObject, Class), and an object element that fails to convert leaves a
            // null slot.
            if (array != null && array.length() > 0) {

                objArray = (Object[]) Array.newInstance(clazz, array.length());

                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof String || array.get(i) instanceof Long
                            || array.get(i) instanceof Double || array.get(i) instanceof Boolean
                            || array.get(i) instanceof Integer) {
                        objArray[i] = array.get(i);
                    } else {
                        if (null == objArray) {
                            objArray = new Object[array.length()];
                        }
                        // getJSONObject throws when an element is neither a scalar nor an object,
                        // e.g. a nested array or JSON null, and the whole result then becomes
                        // null.
                        Object object = toObject(array.getJSONObject(i), clazz);
                        if (null != object) {
                            objArray[i] = object;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return objArray;
    }

}
