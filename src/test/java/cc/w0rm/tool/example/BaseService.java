/*
 * Supplies save, whose parameter type is a type variable.
 */
package cc.w0rm.tool.example;

public abstract class BaseService<T> {

    public String save(T t) {
        return "saved " + t;
    }
}
