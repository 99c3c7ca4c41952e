// Stand-in for Huawei AGConnect core (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service implementation class; read with isAnnotationPresent. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoCreated {
}
