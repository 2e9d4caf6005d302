package co.ixrinex.android.libraries.json.adapters;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.q;
import com.google.a.r;
import com.google.a.s;

import java.lang.reflect.Type;

/**
 * Maps Boolean to and from the integers 1 and 0.
 */
public class BooleanIntAdapter implements k, s<Boolean> {

    @Override
    public Object b(l json, Type type, j context) {
        return fromJsonElement(json, type, context);
    }

    @Override
    public l a(Boolean value, Type type, r context) {
        return new q(Integer.valueOf(value ? 1 : 0));
    }

    public Boolean fromJsonElement(l json, Type type, j context) {
        // True only when the value is exactly 1, so 0, 2 or -1 all read as false.
        return json.e() == 1;
    }
}
