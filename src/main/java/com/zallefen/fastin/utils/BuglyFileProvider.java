/*
 * Declares a FileProvider subclass that adds no members of its own.
 */
package com.zallefen.fastin.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
