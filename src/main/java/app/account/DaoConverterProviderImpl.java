/*
 * Reports, through an empty list, that no type converters are required.
 */
package app.account;

import java.util.Collections;
import java.util.List;

public final class DaoConverterProviderImpl implements DaoConverterProvider {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
