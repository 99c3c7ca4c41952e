/*
 * Pairs a service interface class with its implementation class and three flags. The constructor
 * leaves all flags false. The static create factory builds a ServiceInfo instead and sets the
 * flags from annotations on the implementation.
 */
package app.services;

import com.huawei.agconnect.annotation.AutoCreated;
import com.huawei.agconnect.annotation.SharedInstance;
import com.huawei.agconnect.annotation.Singleton;

public final class ServiceDescriptor {

    public final Class interfaceClass;
    public final Class implementationClass;

    public boolean singleton;
    public boolean sharedInstance;
    public boolean autoCreated;

    public ServiceDescriptor(Class interfaceClass, Class implementationClass) {
        this.interfaceClass = interfaceClass;
        this.implementationClass = implementationClass;
    }

    /**
     * Only impl is checked for annotations; interf is stored as given. Each missing annotation
     * leaves its flag false.
     */
    public static ServiceInfo create(Class interf, Class impl) {
        final ServiceInfo d = new ServiceInfo();
        d.interfaceClass = interf;
        d.implementationClass = impl;
        d.singleton = impl.isAnnotationPresent(Singleton.class);
        d.sharedInstance = impl.isAnnotationPresent(SharedInstance.class);
        d.autoCreated = impl.isAnnotationPresent(AutoCreated.class);
        return d;
    }
}
