/*
 * Reads an XML stream into a tree of Node objects, then fills an instance of a given class from
 * that tree by reflection. parser(stream) walks pull-parser events, building nodes with their
 * attributes and text, and returns the root. parser(stream, clazz) passes that root to create,
 * which gets an instance through UnsafeAllocator. create maps the node's text to a field named
 * text, and maps attributes and child elements to declared fields named after them with the first
 * letter lowercased. Collection fields get one element per matching child, other class-typed
 * fields recurse, and reflection failures are printed and skipped while allocation failures are
 * rethrown unchecked.
 */
package com.android.support.xml;

import com.android.support.UnsafeAllocator;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XMLParser {

    /**
     * Shared instance; the class keeps no state between calls.
     */
    @NotNull
    public static final XMLParser INSTANCE = new XMLParser();

    private XMLParser() {

    }

    @Nullable
    public final Node parser(@NotNull InputStream stream) {
        try {
            // Tracks the innermost open element: a start tag nests a new node under it, and an end
            // tag steps back to the node's previous one.
            Node parent = null;
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(stream, "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                printEvent(eventType, parent);
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each attribute becomes an Attribute on the new node, in document order.
                        Node next = new Node(pullParser.getName());
                        for (int index = 0; index < pullParser.getAttributeCount(); index ++) {
                            next.getAttributes().add(new Attribute(pullParser.getAttributeName(index), pullParser.getAttributeValue(index)));
                        }
                        if (parent != null) {
                            parent.getNext().add(next);
                            next.setPrevious(parent);
                        }
                        parent = next;
                        break;
                    case XmlPullParser.END_TAG:
                        // The root has no previous node, so its end tag leaves parent on the root;
                        // that root is what is returned once END_DOCUMENT is reached.
                        if (parent != null && parent.getPrevious() != null) {
                            parent = parent.getPrevious();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Each text event replaces the current node's value, so a node keeps the
                        // last text run seen while it is current, including text between its
                        // children.
                        if (parent != null) {
                            parent.setValue(pullParser.getText());
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            // Null when the stream holds no element; any parse or input error is printed and also
            // yields null.
            return parent;
        }  catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Nullable
    public final <T> T parser(@NotNull InputStream stream, @NotNull Class<T> clazz) {
        // When parsing fails, null is returned and no object is created.
        Node node = parser(stream);
        if (node != null) {
            return create(node, clazz);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private final <T> T create(Node node, Class<T> clazz) {
        try {
            // 动态创建对象
            T element = (T) UnsafeAllocator.create().newInstance(clazz);
            // The element's own text goes into a declared field named text, if the class has one.
            Field valueField = getField("text", clazz);
            if (valueField != null) {
                setValue(valueField, element, node.getValue());
            }
            for (Attribute attribute : node.getAttributes()) {
                // Names map by lowercasing only the first letter: an attribute or tag called Name
                // fills the field name, while userId stays userId.
                String fieldName = getFieldName(attribute.getName());
                Field field = getField(fieldName, clazz);
                if (field != null) {
                    setValue(field, element, attribute.getValue());
                }
            }
            for (Node next : node.getNext()) {
                String fieldName = getFieldName(next.getName());
                Field field = getField(fieldName, clazz);
                if (field != null) {
                    // Each child is routed by the field's declared type. Collections add one
                    // element per child, String and primitive fields take the child's text, and
                    // any other type is built recursively from the child. A repeated child for a
                    // plain field overwrites the earlier value, so the last one with a non-null
                    // value wins.
                    Class<?> fieldType = field.getType();
                    if (fieldType == List.class) {
                        setListValue(field, next, element);
                    } else if (fieldType == Set.class) {
                        setSetValue(field, next, element);
                    } else if (fieldType == Map.class) {
                        setMapValue(field, next, element);
                    } else if (fieldType == String.class || fieldType.isPrimitive()) {
                        setValue(field, element, next.getValue());
                    } else {
                        setValue(field, element, create(next, fieldType));
                    }
                }
            }
            return element;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so the throw keyword here only satisfies the compiler;
            // the original throwable, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Looks only at fields declared on clazz itself, not inherited ones. A missing field prints
     * the exception and returns null, so that attribute or child is skipped.
     */
    private final Field getField(String fieldName, Class<?> clazz) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return field;
    }

    private final String getFieldName(String name) {
        // Tag and attribute names from the parser are non-empty, so the first character exists.
        char[] chars = name.toCharArray();
        chars[0] = Character.toLowerCase(chars[0]);
        return new String(chars);
    }

    private final Type getGenericType(Field field) {
        Class<?> fieldType = field.getType();
        // For List and Set the element type is the first type argument; for Map the value type is
        // the second. Raw fields and all other types give null.
        if (fieldType == List.class || fieldType == Set.class) {
            Type type = field.getGenericType();
            if (type != null && type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                boolean empty = types.length == 0;
                if (!empty) {
                    type = types[0];
                    return type;
                }
            }
        } else if (fieldType == Map.class) {
            Type type = field.getGenericType();
            if (type != null && type instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                if (types.length > 1) {
                    type = types[1];
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Reads the field's current value so that an existing collection is reused across children; a
     * failure is printed and gives null.
     */
    private final Object getValue(Field field, Object object) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    private final void printEvent(int eventType, Node node) {
        if (node != null) {
            node.getName();
        }
    }

    private final void setListValue(Field field, Node node, Object object) {
        Type genericType = getGenericType(field);
        // Only a plain class element type is handled; a wildcard, a type variable or a nested
        // generic such as List<List<String>> adds nothing.
        if (genericType instanceof Class<?>) {
            Class<?> clazz = (Class<?>) genericType;
            Object value = getValue(field, object);
            // The list is created as an ArrayList on the first matching child and stored in the
            // field, so later children append: two Item children fill the field item with two
            // elements.
            if (value == null) {
                value = new ArrayList<>();
                setValue(field, object, value);
            }
            // String elements take the child's text; other types are built from the child node.
            Object element = clazz == String.class ? node.getValue() : create(node, clazz);
            if (element != null) {
                ((List) value).add(element);
            }
        }
    }

    private final void setSetValue(Field field, Node node, Object object) {
        Type genericType = getGenericType(field);
        if (genericType instanceof Class<?>) {
            Class<?> clazz = (Class<?>) genericType;
            Object value = getValue(field, object);
            if (value == null) {
                // LinkedHashSet keeps children in document order and drops equal duplicates.
                value = new LinkedHashSet<>();
                setValue(field, object, value);
            }
            Object element = clazz == String.class ? node.getValue() : create(node, clazz);
            if (element != null) {
                ((Set) value).add(element);
            }
        }

    }

    private final void setMapValue(Field field, Node node, Object object) {
        Type genericType = getGenericType(field);
        if (genericType instanceof Class<?>) {
            Class<?> clazz = (Class<?>) genericType;
        }
    }

    /**
     * Converts the text to the field's type: String is stored as is and the listed primitives are
     * parsed, while a field of any other type is left unchanged. A malformed number throws, and
     * the exception is printed with the field left as it was.
     */
    private final void setValue(Field field, Object object, String value) {
        if (value == null) {
            return;
        }
        try {
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(object, value);
            } else if (type == int.class) {
                field.set(object, Integer.parseInt(value));
            } else if (type == long.class) {
                field.set(object, Long.parseLong(value));
            } else if (type == double.class) {
                field.set(object, Double.parseDouble(value));
            } else if (type == float.class) {
                field.set(object, Float.parseFloat(value));
            } else if (type == boolean.class) {
                field.set(object, Boolean.parseBoolean(value));
            }  else if (type == short.class) {
                field.set(object, Short.parseShort(value));
            }  else if (type == byte.class) {
                field.set(object, Byte.parseByte(value));
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private final void setValue(Field field, Object object, Object value) {
        // A null value leaves the field untouched instead of clearing it.
        if (value == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
