/*
 * Checks that ClassUtil.getParameterJavaType resolves Base's T to String from Leaf, two levels
 * below the binding. It also checks that T falls back to Object when asked on Base itself, where T
 * is unbound.
 */
package cc.w0rm.tool.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Type;

import org.junit.jupiter.api.Test;

class ClassUtilTest {

    static class Base<T> {}

    static class Middle extends Base<String> {}

    static class Leaf extends Middle {}

    @Test
    void typeVariableIsFoundLevelsUpOrBecomesObject() {
        Type t = Base.class.getTypeParameters()[0];
        assertEquals(String.class, ClassUtil.getParameterJavaType(Leaf.class, t).getRawClass());
        assertEquals(Object.class, ClassUtil.getParameterJavaType(Base.class, t).getRawClass());
    }
}
