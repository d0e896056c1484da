/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.dorrorio.tv;

public final class DorroRioTvApp_ComponentTreeDeps {
}
