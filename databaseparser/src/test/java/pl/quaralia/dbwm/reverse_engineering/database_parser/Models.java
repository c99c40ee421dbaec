/*
 * Helpers shared by the parser tests. params builds ReverseParams for a database that the driver
 * creates from a classpath script; write runs a parser, writes its model to model.xml and reads it
 * back through JAXB. The lookups then find a table, a column type or a property by name, and throw
 * NoSuchElementException when it is absent, so a missing object fails the test at once.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import com.garrirel.reverse.params.ReverseParams;
import com.garrirel.xml.model.Column;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Properties;
import com.garrirel.xml.model.Table;

import pl.quaralia.dbwm.common.model_import.model2xml.Model2XmlWriter;

/** Parameters for a stand-in database, and the model a parser writes, read back. */
final class Models {
    static final String DRIVER = "com.garrirel.stubs.database.StandInDriver";

    static ReverseParams params(String engine, String db, String user) {
        ReverseParams p = new ReverseParams();
        // For example, engine "oracle" and db "ora1" load "/oracle-test.sql" from the classpath
        // into a database named ora1; each test passes its own db name.
        p.jdbcUrl = "jdbc:standin:" + engine + ":mem:" + db + ";INIT=RUNSCRIPT FROM 'classpath:/" + engine + "-test.sql'";
        p.user = user;
        p.password = "";
        return p;
    }

    static DatabaseModel write(AbstractDatabaseParser parser, File dir) throws Exception {
        File file = new File(dir, "model.xml");
        // Every call writes to the same model.xml in dir and overwrites it.
        Model2XmlWriter.write(parser.parse(), file);
        return (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class).createUnmarshaller().unmarshal(file);
    }

    static Table table(DatabaseModel model, String name) {
        return model.getTables().getTable().stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow();
    }

    static String type(Table table, String column) {
        return table.getColumns().getColumn().stream().filter(c -> c.getName().equals(column)).findFirst().orElseThrow().getType();
    }

    /** Names of referenced columns (IDREFs, plain or as JAXBElement). */
    static List<String> names(List<?> columns) {
        // A referenced column arrives either as a Column or as a JAXBElement wrapping one, so it
        // is unwrapped before its name is read.
        return columns.stream().map(c -> ((Column) (c instanceof JAXBElement ? ((JAXBElement<?>) c).getValue() : c)).getName())
                .collect(Collectors.toList());
    }

    static String property(Properties properties, String name) {
        return properties.getProperty().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow().getValue();
    }
}
