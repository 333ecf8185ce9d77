/*
 * Room type converters that store List<String> columns as JSON text with Gson and read them back,
 * building a fresh Gson on every call.
 */
package com.bribevex.news.feed.data.local;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ListConvertType {

    @TypeConverter
    public List<String> stringToList(String json){
        Type type = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    @TypeConverter
    public String listToString(List<String> list){
        return new Gson().toJson(list);
    }
}
