/*
 * Request naming a formula by its string id plus the formula text; tagged V1 and serialized field
 * by field.
 */
package com.belnovia.cube.content;

public class DeleteFormula extends RequestContent {

    public String formula_str_id;
    public String formula;

    public DeleteFormula(String formula_str_id, String formula) {
        this.formula_str_id = formula_str_id;
        this.formula = formula;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
