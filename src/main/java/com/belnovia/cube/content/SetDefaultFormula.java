/*
 * Request pairing a formula id string with formula text, tagged V1; unlike DeleteFormula its key
 * is formula_id.
 */
package com.belnovia.cube.content;

public class SetDefaultFormula extends RequestContent {

    public String formula_id;
    public String formula;

    public SetDefaultFormula(String formula_id, String formula) {
        this.formula_id = formula_id;
        this.formula = formula;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
