/*
 * Holds one FORMULA row with nullable fields; the DAO stores a null field as SQL NULL. The fields
 * are package-private, so FormulaDao can copy values into an existing instance without setters.
 * The six-argument constructor takes values in table column order.
 */
package com.belnovia.cube.daos;

/**
 * Entity mapped to table "FORMULA".
 */
public class Formula {

    Long id;
    Integer userId;
    String formulaId;
    String formula;
    Boolean selected;
    java.util.Date created;

    public Formula() {
    }

    public Formula(Long id, Integer userId, String formulaId, String formula, Boolean selected, java.util.Date created) {
        this.id = id;
        this.userId = userId;
        this.formulaId = formulaId;
        this.formula = formula;
        this.selected = selected;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getFormulaId() {
        return formulaId;
    }

    public String getFormula() {
        return formula;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public java.util.Date getCreated() {
        return created;
    }

}
