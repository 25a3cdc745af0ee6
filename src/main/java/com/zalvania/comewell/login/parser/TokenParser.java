/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvania.comewell.login.parser;

public class TokenParser {

}
