/*
 * Response fields decoded from JSON: a numeric formula id and a creation value.
 */
package com.belnovia.cube.content;

public class AddFormulaR extends BaseContent{

    public long formula_id;
    public long created;

}
