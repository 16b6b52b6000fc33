/* Stand-in for the app framework's ResponseBean: a parsed answer together with the tag of the request it answers. */
package com.cn.org.cyberwayframework2_0.classes.base;

public class ResponseBean<T> {
    private int id;
    private T bean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
