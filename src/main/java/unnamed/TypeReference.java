package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a generic type for JSON parsing: create it as an anonymous subclass,
 * new TypeReference&lt;LoadResult&lt;ChannelBean&gt;&gt;() {}.
 */
public abstract class TypeReference<T> {
    public final Type type;

    protected TypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
