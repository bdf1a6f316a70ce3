/*
 * Pairs a question ID with its count, both kept as Strings with no parsing.
 */
package com.dorrano.panwei.xunchabao.modle;

import java.io.Serializable;

/**
 * 检查项确认问题单元对象
 *
 **/
public class RuleItem implements Serializable {
    private String attrId;//问题Id
    /**
     * The count is held as a String; nothing here checks that it is numeric.
     */
    private String number;//问题个数

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
