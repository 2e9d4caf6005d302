/*
 * A Gson adapter that stores a Boolean as an integer. On writing, true becomes 1 and false becomes
 * 0. On reading, only the value 1 gives true, so any other integer, such as 2, gives false.
 * deserialize hands its work to fromJsonElement.
 */
package co.ixrinex.android.libraries.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanIntAdapter implements JsonDeserializer, JsonSerializer<Boolean> {

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return fromJsonElement(json, type, context);
    }

    @Override
    public JsonElement serialize(Boolean value, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(Integer.valueOf(value ? 1 : 0));
    }

    public Boolean fromJsonElement(JsonElement json, Type type, JsonDeserializationContext context) {
        // getAsInt throws when the element is not a number, such as an object or a non-numeric
        // string.
        return json.getAsInt() == 1;
    }
}
