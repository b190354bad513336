/*
 * Kinds of input value: none, single numbers or strings, or arrays.
 */
package zenranix.front.windows.popupSettings.basic.entity.itemValue;

public enum ItemValueInputType {
	NONE,
	INTEGER,
	DOUBLE,
	STRING,


	DOUBLE_ARRAY ,
	INTEGER_ARRAY,
	STRING_ARRAY
}
