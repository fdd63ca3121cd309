// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: a SOAP call (namespace and
// method name with its parameters) or a complex element of an answer (its named children).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    protected String namespace;
    protected String name;
    protected ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        // A null value gets a null type here; ksoap2 gives it PropertyInfo.OBJECT_CLASS.
        info.type = value == null ? null : value.getClass();
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    public String getPropertyAsString(int index) {
        return properties.get(index).getValue().toString();
    }

    /** As ksoap2 shows it: name{child=value; child=value; } */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            buf.append(info.getName()).append('=').append(info.getValue()).append("; ");
        }
        return buf.append('}').toString();
    }
}
