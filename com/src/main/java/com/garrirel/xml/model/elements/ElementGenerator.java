/*
 * Writes one Java enum source per JAXB model class, listing the XML element names on its fields.
 * main creates the output folder; the constructor scans the model sources, loads each class by
 * name and passes it to generateEnum, which reads field annotations by reflection and converts
 * names through toConstantName. All paths resolve against the working directory.
 */
package com.garrirel.xml.model.elements;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlEnum;

public class ElementGenerator {
    
    private static final String JAXB_SOURCE_DIR = "build/generated-sources/jaxb/com/garrirel/xml/model/";
    private static final String MODEL_PACKAGE = "com.garrirel.xml.model";
    private static final String ELEMENTS_DIR = "build/generated-sources/elements/com/garrirel/xml/model/elements/";
    private static final String ELEMENTS_PACKAGE = "com.garrirel.xml.model.elements";
    
    public static void main(String[] args) throws Exception {      
        // PrintWriter creates no parent directories, so the output folder must exist first.
        new File(ELEMENTS_DIR).mkdirs();        
        new ElementGenerator();
    }
    
    public ElementGenerator() throws Exception {                
        
        System.out.println(System.getProperty("user.dir"));
        // scan the JAXB-generated model sources
        
        File jaxbSourceDir = new File(JAXB_SOURCE_DIR);

        System.out.println("Generating Enum classes:");

        // listFiles returns null when the folder is missing, so this loop then throws.
        for (File fileEntry : jaxbSourceDir.listFiles()) {
            
            // Skips the JAXB ObjectFactory; loading needs the compiled model classes on the class
            // path.
            if (!fileEntry.isDirectory() && fileEntry.getName().endsWith(".java") && !(fileEntry.getName().equals("ObjectFactory.java"))) {
                // The file name without its extension is the class name, e.g. Column.java loads
                // com.garrirel.xml.model.Column.
                Class<?> cls = Class.forName(MODEL_PACKAGE + '.' + fileEntry.getName().substring(0,fileEntry.getName().lastIndexOf('.')));
                generateEnum(cls);
            }
        }
    }
            
    private void generateEnum(Class<?> enumSource) throws Exception {
        
        // JAXB enum types carry @XmlEnum; returning before the writer opens writes no file for
        // them.
        if (enumSource.isAnnotationPresent(XmlEnum.class)) {
            return;
        }
        
        System.out.println("Discovered " + enumSource.getSimpleName() + "...");
        
        PrintWriter writer = new PrintWriter(ELEMENTS_DIR + enumSource.getSimpleName() + ".java", "UTF-8");

        writer.print("package " + ELEMENTS_PACKAGE + ";\n\n" +
                "public enum " + enumSource.getSimpleName() + " implements ElementName {\n\n");

        // getDeclaredFields guarantees no order, so output constant order may vary.
        Field[] fields = enumSource.getDeclaredFields();
        String pendingLine = "";
        
        for(int i=0; i<fields.length; i++) {
            Field field = fields[i];
            String name = "";
            
            // Fields with neither annotation keep the empty name and are skipped.
            if (field.isAnnotationPresent(XmlElement.class)) {
                name = field.getAnnotation(XmlElement.class).name();
            } else if (field.isAnnotationPresent(XmlElementRef.class)) {
                
                // if field has name assigned
                name = field.getAnnotation(XmlElementRef.class).name();
            }
            
            // Lines are held back one step so the last ends in ';': Name then Columns yields
            // NAME("Name"), then COLUMNS("Columns");.
            if (!name.isEmpty()) {
                
                // print the previous line with a comma
                if (!pendingLine.isEmpty()) {
                    writer.println(pendingLine + ",");
                    pendingLine = "";
                }
                
                // prepare a new line but don't print it - we need to check if it is not the last one first
                pendingLine = "    " + toConstantName(name) + "(\"" + name + "\")";
            }
        }
        
        // print the last constant, if there was one; the ';' ends the constant list even when it is empty
        writer.println(pendingLine + ";");
        
        writer.println();
        // Appends the field, a constructor named after the class, and toString returning the text.
        writer.print("    private final String text;\n\n" +
                "    private " + enumSource.getSimpleName() + "(final String text) {\n" +
                "        this.text = text;\n" +
                "    }\n\n" +
                "    @Override\n" +
                "    public String toString() {\n" +
                "         return text;\n" +
                "    }\n" +
                "}\n");

        // Closing flushes buffered output; without it the file may be left incomplete.
        writer.close();
    }

    // convert from camelCase to UPPER_CASE_WITH_UNDERSCORES
    private String toConstantName(String source) {
        String result = "";
        // Splits only between a lowercase and an uppercase letter: DatabaseEngine gives
        // DATABASE_ENGINE, AdditionalSQLBeforeCreate gives ADDITIONAL_SQLBEFORE_CREATE.
        String[] blocks = source.split("(?<=[a-z])(?=[A-Z])");
        
        for (int i=0; i<blocks.length; i++) {
            result = result + blocks[i].toUpperCase();
            if (i+1 < blocks.length) {
                result = result + "_";
            }
        }
        return result;
    }
}
