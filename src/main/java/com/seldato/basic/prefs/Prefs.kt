/*
 * Stores and reads single preference values in the SharedPreferences file named by
 * AppConfig.SP_NAME. The typed getter or setter is picked from the runtime type of the value or of
 * the default. Double values are saved as strings and parsed back on read. Writes go through
 * EditorApplier, which prefers apply and falls back to commit.
 */
package com.seldato.basic.prefs

import android.content.Context
import android.content.SharedPreferences
import com.seldato.basic.base.AppConfig
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * summary：Shared Preferences 相关工具方法
 */
object Prefs {
    val prefsName: String = AppConfig.SP_NAME

    @JvmStatic
    fun <T> getPref(context: Context?, key: String, obj: T): T? {

        // A null context gives null rather than the default. The caller's default also decides
        // which typed getter runs, so it must match the stored type, or SharedPreferences throws a
        // ClassCastException.
        val value = if (context == null) null else readValue(context, prefsName, key, obj as Any)
        return value as T?
    }

    /**
     *
     * 添加或者修改key,如果key存在，则覆盖原来的值,否则就添加该key，值为value<br></br>
     * 不支持复杂对象，例如HashMap
     *
     * @param context 上下文
     * @param key     key值
     * @param value   值
     */
    @JvmStatic
    fun putPref(context: Context?, key: String, value: Any) {
        if (context == null) {
            return
        }
        writeValue(context, prefsName, key, value)
    }


    fun readValue(context: Context, fileName: String, key: String, defaultObject: Any): Any? {

        val sp = (context.applicationContext ?: context).getSharedPreferences(fileName, Context.MODE_PRIVATE)

        if (defaultObject is String) {
            return sp.getString(key, defaultObject)
        }
        if (defaultObject is Int) {
            return sp.getInt(key, defaultObject)
        }
        if (defaultObject is Boolean) {
            return sp.getBoolean(key, defaultObject)
        }
        if (defaultObject is Float) {
            return sp.getFloat(key, defaultObject)
        }
        if (defaultObject is Long) {
            return sp.getLong(key, defaultObject)
        }
        if (defaultObject is Double) {  //由于SP中没有保存double类型的方法 采用字符串方式进行保存
            // Example: putPref(ctx, "k", 1.5) stores the string "1.5", and getPref(ctx, "k", 0.0)
            // parses it back to 1.5.
            return java.lang.Double.parseDouble(sp.getString(key, defaultObject.toString()))
        }
        // A default of any other type reads nothing and gives null.
        return null
    }


    fun writeValue(context: Context, fileName: String, key: String, value: Any) {

        val sp = context.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)

        val editor = sp.edit()

        if (value is String) {
            editor.putString(key, value)
        } else if (value is Int) {
            editor.putInt(key, value)
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value)
        } else if (value is Long) {
            editor.putLong(key, value)
        } else {    //由于SP中没有保存double类型的方法 采用字符串方式进行保存
            editor.putString(key, value.toString())
        }

        EditorApplier.applyOrCommit(editor)
    }


    /**
     * Looks up Editor.apply once by reflection when the object is first initialised, and keeps the
     * result for every later write.
     */
    private object EditorApplier {
        private val applyMethod: Method?

        init {
            this.applyMethod = this.findApplyMethod()
        }

        private fun findApplyMethod(): Method? {
            try {
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Returns right after a successful apply, which writes asynchronously. commit runs only
         * when apply was not found or the reflective call throws one of the caught exceptions.
         */
        fun applyOrCommit(editor: SharedPreferences.Editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor)
                    return
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

            editor.commit()
        }

    }
}
