package cz.obderen.misc;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {

    /**
     * Returns actual type parameters used on given object.
     * @param o given object
     * @return array of actual type parameters
     */
    public static Type[] getTypeParameters(Object o) {
        // Works only when the object's class directly extends a parameterized class with concrete
        // arguments, as an anonymous subclass does. Otherwise the cast throws ClassCastException.
        return ((ParameterizedType) o.getClass().getGenericSuperclass()).
                getActualTypeArguments();
    }

    /**
     * Returns class of actual type parameter on given index.
     * @param <T> returned class
     * @param o given object
     * @param parameterIndex index of the parameter
     * @return class of parameter with given index
     */
    public static <T> Class<T> getTypeParameterClass(Object o, int parameterIndex) {
        System.out.println(getTypeParameters(o)[parameterIndex]);
        // The unchecked cast fails later when the argument is not a plain Class, for example a
        // parameterized type.
        return (Class<T>) getTypeParameters(o)[parameterIndex];
    }
}
