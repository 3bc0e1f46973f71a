/*
 * Lists the operators a Condition can apply, grouped loosely by kind: equality, numeric order,
 * date starts and ends, text, URL, assignment and subitem presence. Declaration order sets each
 * constant's ordinal.
 */
package com.valvivik.android.data.model.board.conditional_coloring

enum class ConditionExpression {

    IS,
    IS_NOT,
    IN_THE_NEXT,
    IN_THE_LAST,
    IS_BETWEEN,
    IS_NOT_BETWEEN,
    IS_EXACTLY_ON,
    IS_DIFFERENT_THAN,
    IS_AFTER,
    IS_BEFORE,
    NAME_IS,
    NAME_IS_NOT,
    CONTAINS,
    DOES_NOT_CONTAIN,
    IS_ASSIGNED,
    IS_NOT_ASSIGNED,
    EQUALS,
    NOT_EQUALS,
    GREATER_THAN_OR_EQUAL,
    GREATER_THAN,
    LESS_THAN_OR_EQUAL,
    LESS_THAN,
    IS_EMPTY,
    IS_NOT_EMPTY,
    ENDS_BETWEEN,
    ENDS_ON,
    ENDS_AFTER,
    ENDS_BEFORE,
    STARTS_BETWEEN,
    STARTS_ON,
    STARTS_AFTER,
    STARTS_BEFORE,
    TEXT_IS,
    TEXT_IS_NOT,
    URL_IS,
    URL_IS_NOT,
    WITH_SUBITEMS,
    WITHOUT_SUBITEMS;
}
