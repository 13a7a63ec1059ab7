/*
 * Defines a marker annotation for types and packages, with no members.
 */
package aroma1997.backup.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.PACKAGE})
@BackupAPI
public @interface BackupAPI {

}
