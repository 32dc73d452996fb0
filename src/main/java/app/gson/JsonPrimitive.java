/*
 * JSON scalar node holding a Boolean, Number or String, each rejected by its constructor if null.
 * It converts between these forms on demand and compares numbers across number types, so 1 held as
 * an Integer equals 1 held as a Long.
 */
package app.gson;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
    public final Object value;

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitive(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }

    @Override
    public String getAsString() {
        Object obj = this.value;
        if (obj instanceof Number) {
            return getAsNumber().toString();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).toString();
        }
        return (String) obj;
    }

    public boolean getAsBoolean() {
        Object obj = this.value;
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        // A non-Boolean value goes through its string form, so the string "TRUE" gives true, and
        // any other text, including a number such as 1, gives false.
        return Boolean.parseBoolean(getAsString());
    }

    public Number getAsNumber() {
        Object obj = this.value;
        // A String value is returned as a LazilyParsedNumber, so "12" can be read as a number;
        // non-numeric text fails only when a numeric method is called on it.
        return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && JsonPrimitive.class == obj.getClass()) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
            if (this.value == null) {
                return jsonPrimitive.value == null;
            }
            // Integral types compare by their long value, so Byte 5 equals BigInteger 5.
            if (isIntegral(this) && isIntegral(jsonPrimitive)) {
                return getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue();
            }
            Object obj2 = this.value;
            if (!(obj2 instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
                // If either side is not a number, plain equals applies, so the string "1" does not
                // equal the number 1.
                return obj2.equals(jsonPrimitive.value);
            }
            double doubleValue = getAsNumber().doubleValue();
            double doubleValue2 = jsonPrimitive.getAsNumber().doubleValue();
            // All other numbers compare as doubles, with two NaNs counted as equal; for example,
            // Integer 1 equals Double 1.0.
            return doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2));
        }
        return false;
    }

    @Override
    public int hashCode() {
        long longValue;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            longValue = getAsNumber().longValue();
        } else {
            Object obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Integral values hash their long value and other numbers hash their double bit pattern,
        // folded to an int by XORing the high and low 32 bits; for example, long 5 gives 5.
        return (int) ((longValue >>> 32) ^ longValue);
    }

    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Object obj = jsonPrimitive.value;
        if (!(obj instanceof Number)) {
            return false;
        }
        Number number = (Number) obj;
        if (number instanceof BigInteger) {
            return true;
        }
        if ((number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
            return true;
        }
        return false;
    }
}
