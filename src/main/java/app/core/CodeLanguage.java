package app.core;

/**
 * Enum representing the different code languages.
 */
public enum CodeLanguage {
	JAVA,
	KOTLIN
}
