/*
 * Request payload carrying a formula string, its string id, a user id and a choose flag; fastjson
 * writes each public field under its own name.
 */
package com.belnovia.cube.content;

public class AddFormula extends RequestContent {

    public String formula_str_id;
    public int user_id;
    public String formula;
    public boolean choose;

    public AddFormula(String formula_str_id, int user_id, String formula, boolean choose) {
        this.formula_str_id = formula_str_id;
        this.user_id = user_id;
        this.formula = formula;
        this.choose = choose;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }

}
