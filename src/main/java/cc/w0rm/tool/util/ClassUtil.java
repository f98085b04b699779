/*
 * Converts reflective Java types into Jackson JavaTypes, binding type variables to the arguments
 * that a class passes up its superclass chain. getSuperClassTypeVariable gathers a
 * name-to-argument map while walking upward. getParameterJavaType recurses through type variables,
 * parameterized types, wildcards, generic arrays and plain classes, consulting that map for
 * variables. A variable that cannot be bound, or one declared by the class itself, becomes Object.
 */
package cc.w0rm.tool.util;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class ClassUtil {

    private ClassUtil() {}

    /** 获取类参数JavaType */
    public static JavaType getParameterJavaType(Class<?> clazz, Type t) {
        // Example: Child extends Middle<String> and Middle<T> extends Base<T>, so the map holds
        // T→String. A parameter typed by a Base variable that maps to Middle's T is looked up
        // again and ends as String.
        if (t instanceof TypeVariable) {
            Map<String, Type> superClassTypeVariable = getSuperClassTypeVariable(clazz);
            Type type = superClassTypeVariable.get(((TypeVariable<?>) t).getName());
            // Variables with no binding, or ones declared by clazz itself and so never given a
            // concrete argument from below, fall back to Object.
            if (Objects.isNull(type) || ((TypeVariable<?>) t).getGenericDeclaration() == clazz) {
                return TypeFactory.defaultInstance().constructType(Object.class);
            }
            // A binding that is not a Class, such as List<X> or another type variable, is resolved
            // again against the same map.
            return type instanceof Class
                    ? TypeFactory.defaultInstance().constructType(type)
                    : getParameterJavaType(clazz, type);
        }

        // Each type argument is resolved recursively while the raw class is kept, so Map<String,
        // T> becomes Map<String, bound T>.
        if (t instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) t).getActualTypeArguments();
            Class<?> rawType = (Class<?>) ((ParameterizedType) t).getRawType();
            JavaType[] javaTypes = new JavaType[actualTypeArguments.length];
            for (int i = 0; i < actualTypeArguments.length; i++) {
                javaTypes[i] = getParameterJavaType(clazz, actualTypeArguments[i]);
            }
            return TypeFactory.defaultInstance().constructParametricType(rawType, javaTypes);
        }

        if (t instanceof WildcardType) {
            // Only the first upper bound is used; a ? super X wildcard has Object as its upper
            // bound and therefore maps to Object.
            return getParameterJavaType(clazz, ((WildcardType) t).getUpperBounds()[0]);
        }

        if (t instanceof GenericArrayType) {
            return TypeFactory.defaultInstance()
                    .constructArrayType(getParameterJavaType(clazz, ((GenericArrayType) t).getGenericComponentType()));
        }

        // A raw generic class such as List still gets arguments, each resolved as a type variable;
        // these usually fall back to Object, giving List<Object>. Non-generic classes get an empty
        // argument array.
        TypeVariable<?>[] typeParameters = ((Class<?>) t).getTypeParameters();
        JavaType[] javaTypes = new JavaType[typeParameters.length];
        if (typeParameters.length > 0) {
            for (int i = 0; i < typeParameters.length; i++) {
                javaTypes[i] = getParameterJavaType(clazz, typeParameters[i]);
            }
        }

        return TypeFactory.defaultInstance().constructParametricType((Class<?>) t, javaTypes);
    }

    /** 获取父类范型参数 */
    public static Map<String, Type> getSuperClassTypeVariable(Class<?> clazz) {
        // A null class yields an empty immutable map.
        if (Objects.isNull(clazz)) {
            return Collections.emptyMap();
        }

        Map<String, Type> result = new HashMap<>();
        Class<?> curClass = clazz;
        Class<?> superclass = clazz.getSuperclass();
        // 接口、基本类型及Object本身没有父类
        while (superclass != null && Object.class != superclass) {
            TypeVariable<? extends Class<?>>[] typeParameters = superclass.getTypeParameters();
            // A raw extension such as class A extends Base adds nothing, so Base's variables stay
            // unbound.
            if (typeParameters.length > 0 && curClass.getGenericSuperclass() instanceof ParameterizedType) {
                Type genericSuperclass = curClass.getGenericSuperclass();
                Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                for (int i = 0; i < typeParameters.length; i++) {
                    // Lower classes are scanned first, so when a higher class reuses a variable
                    // name, the binding nearer clazz is kept. Arguments may themselves be
                    // variables of curClass.
                    result.putIfAbsent(typeParameters[i].getName(), actualTypeArguments[i]);
                }
            }

            curClass = superclass;
            superclass = superclass.getSuperclass();
        }

        return result;
    }
}
