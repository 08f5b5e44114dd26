/*
 * Serializes a Place as only its id, so any Place inside an object written through this serializer
 * becomes a bare JSON primitive instead of a nested object.
 */
package zensator.com.agrotime.network.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import zensator.com.agrotime.model.Place;

public class PlaceSerializer implements JsonSerializer<Place>
{
    @Override
    public JsonElement serialize(Place src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(src.id);
    }
}
