/*
 * Converts a WorkTime week to and from a JSON object keyed "1" to "7", with one entry per day and
 * each entry holding a "times" array of period strings. serialize walks the day list in order and
 * hands each day to serializeDay. deserialize reverses this, reading the keys in the same order,
 * so list position 0 always maps to key "1". Periods are written with toString and read with the
 * TimePeriod string constructor, the same form TimePeriodSerializer uses.
 */
package com.norneno.data.ws.serializers;

import com.norneno.data.dto.delivery.TimePeriod;
import com.norneno.data.dto.delivery.WorkTime;
import com.norneno.data.dto.delivery.WorkTimeDay;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkTimeWeekSerializer implements JsonSerializer<WorkTime>, JsonDeserializer<WorkTime> {

    private static final String KEY_TIMES = "times";

    @Override
    public JsonElement serialize(WorkTime src, Type typeOfSrc, JsonSerializationContext context) {
        List<WorkTimeDay> days = src.getDays();
        JsonObject jsonObject = new JsonObject();
        // Key i holds list entry i - 1, so days.get(0) lands under "1" and days.get(6) under "7".
        // The list needs at least seven entries or get throws, and entries past the seventh are
        // dropped.
        for (int i = 1; i <= 7; i++) {
            JsonObject itemDay = serializeDay(days.get(i - 1));
            jsonObject.add(String.valueOf(i), itemDay);
        }
        return jsonObject;
    }

    private JsonObject serializeDay(WorkTimeDay day) {
        List<TimePeriod> timePeriods = day.getPeriods();
        JsonArray periodArray = new JsonArray();
        for (int i = 0; i < timePeriods.size(); i++) {
            String period = timePeriods.get(i).toString();
            periodArray.add(new JsonPrimitive(period));
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(KEY_TIMES, periodArray);
        return jsonObject;
    }

    @Override
    public WorkTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<WorkTimeDay> days = new ArrayList<>();
        JsonObject rootObject = json.getAsJsonObject();
        // A missing day key gives a null object and deserializeDay then throws, so all seven keys
        // must be present.
        for (int i = 1; i <= 7; i++) {
            JsonObject itemDayObject = rootObject.getAsJsonObject(String.valueOf(i));
            days.add(deserializeDay(itemDayObject));
        }
        return new WorkTime(days);
    }

    private WorkTimeDay deserializeDay(JsonObject jsonObject) {
        List<TimePeriod> periods = new ArrayList<>();
        // The "times" array must be present, because a missing one leaves periodArray null before
        // size() is called. An empty array yields a day with no periods.
        JsonArray periodArray = jsonObject.getAsJsonArray(KEY_TIMES);
        for (int i = 0; i < periodArray.size(); i++) {
            periods.add(new TimePeriod(periodArray.get(i).getAsString()));
        }
        return new WorkTimeDay(periods);
    }
}
