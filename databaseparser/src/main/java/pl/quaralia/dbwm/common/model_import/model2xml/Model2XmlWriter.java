/*
 * Turns a SchemaModel into the JAXB DatabaseModel and marshals it to a file. Tables are written
 * first, then views, references and sequences. The order matters because toTable records each
 * model object's XML counterpart in an identity map that keys, indexes and references read, and
 * each table's display box in another map that reference displays read. A single instance carries
 * an id counter and a grid cursor across all objects, so each write call needs a fresh instance.
 */
package pl.quaralia.dbwm.common.model_import.model2xml;

import java.io.File;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import com.garrirel.xml.model.Column;
import com.garrirel.xml.model.Constraint;
import com.garrirel.xml.model.ControlPointsType;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Index;
import com.garrirel.xml.model.ObjectFactory;
import com.garrirel.xml.model.OrderedColumn;
import com.garrirel.xml.model.Point;
import com.garrirel.xml.model.Properties;
import com.garrirel.xml.model.Property;
import com.garrirel.xml.model.Reference;
import com.garrirel.xml.model.ReferenceColumn;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import com.garrirel.xml.model.Sequence;
import com.garrirel.xml.model.Table;
import com.garrirel.xml.model.TableCheck;
import com.garrirel.xml.model.TableDisplayInfo;
import com.garrirel.xml.model.View;
import com.garrirel.xml.model.ViewColumn;
import com.garrirel.xml.model.ViewDisplayInfo;

import pl.quaralia.dbwm.common.model_import.model.BaseTableModel;
import pl.quaralia.dbwm.common.model_import.model.CheckConstraintModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnPair;
import pl.quaralia.dbwm.common.model_import.model.IndexColumnModel;
import pl.quaralia.dbwm.common.model_import.model.IndexModel;
import pl.quaralia.dbwm.common.model_import.model.ReferenceModel;
import pl.quaralia.dbwm.common.model_import.model.SchemaModel;
import pl.quaralia.dbwm.common.model_import.model.SequenceModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;
import pl.quaralia.dbwm.common.model_import.model.UniqueKeyModel;
import pl.quaralia.dbwm.common.model_import.model.ViewModel;

/**
 * Writes a parsed {@link SchemaModel} as a model XML file ({@link DatabaseModel}). Every table and
 * view gets a display box sized by its column count, placed row by row in a grid; every reference
 * a display with a vertical two-point line between its tables' boxes.
 */
public class Model2XmlWriter {
    /**
     * Grid geometry: the box in column k of a row starts at x = 50 + k * 300, and a box for n
     * columns is 30 + 20n tall, so 3 columns give a height of 90.
     */
    private static final int GRID_COLUMNS = 5;
    private static final double MARGIN = 50;
    private static final double BOX_WIDTH = 220;
    private static final double GAP = 80;
    private static final double HEADER_HEIGHT = 30;
    private static final double ROW_HEIGHT = 20;

    private final ObjectFactory factory = new ObjectFactory();
    /**
     * Maps each written ColumnModel and TableModel to the Column and Table made for it, by object
     * identity. Distinct model objects therefore never share an entry, and a lookup only succeeds
     * with the very instance the parser stored.
     */
    private final Map<Object, Object> written = new IdentityHashMap<Object, Object>();
    /**
     * Keyed by the XML Table object, which is what a Reference holds, so that the boxes of both
     * ends of a reference can be found.
     */
    private final Map<Object, TableDisplayInfo> tableDisplays = new IdentityHashMap<Object, TableDisplayInfo>();
    /**
     * One counter for every kind of id, so ids are unique across kinds: the first table is t1, its
     * two columns are c2 and c3, and its display is td4.
     */
    private int ids;
    /**
     * Counts the boxes placed so far, tables and views together, so the views continue the grid
     * where the tables stop.
     */
    private int boxes;
    /**
     * Top of the current grid row; rowHeight holds the tallest box placed in that row so far.
     */
    private double rowY = MARGIN;
    private double rowHeight;

    private Model2XmlWriter() {
    }

    /**
     * Creates the JAXB context on every call and writes indented XML. The fresh writer makes ids
     * start again at 1 and the grid start again at the margin for each file.
     */
    public static void write(SchemaModel schema, File file) throws JAXBException {
        Marshaller marshaller = JAXBContext.newInstance(DatabaseModel.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(new Model2XmlWriter().toDatabaseModel(schema), file);
    }

    private DatabaseModel toDatabaseModel(SchemaModel schema) {
        DatabaseModel model = factory.createDatabaseModel();
        // Copied unchanged, including a null value.
        model.setDatabaseEngine(schema.getDatabaseEngine());
        // The three display containers are created before any loop, so that each loop can append
        // to them.
        model.setTableDisplays(factory.createDatabaseModelTableDisplays());
        model.setViewDisplays(factory.createDatabaseModelViewDisplays());
        model.setReferenceDisplays(factory.createDatabaseModelReferenceDisplays());

        model.setTables(factory.createDatabaseModelTables());
        // Regular tables come first, then external ones in their set order; both kinds share one
        // id sequence and one grid.
        List<TableModel> tables = new ArrayList<TableModel>(schema.getTables());
        tables.addAll(schema.getExternalTables());
        for (TableModel tableModel : tables) {
            Table table = toTable(tableModel);
            model.getTables().getTable().add(table);
            TableDisplayInfo display = factory.createTableDisplayInfo();
            // The display id is drawn after toTable has run, so it follows the ids of the table
            // and of all its columns.
            display.setId(nextId("td"));
            display.setTable(table);
            place(tableModel, display);
            // Registered so toReferenceDisplay can find the box through Reference.getPKTable and
            // getFKTable.
            tableDisplays.put(table, display);
            model.getTableDisplays().getTableDisplay().add(display);
        }

        model.setViews(factory.createDatabaseModelViews());
        List<ViewModel> views = new ArrayList<ViewModel>(schema.getViews());
        views.addAll(schema.getMaterializedViews());
        for (ViewModel viewModel : views) {
            View view = toView(viewModel);
            model.getViews().getView().add(view);
            ViewDisplayInfo display = factory.createViewDisplayInfo();
            display.setId(nextId("vd"));
            display.setView(view);
            // Uses the same grid counters as the tables, so the first view box follows the last
            // table box. View boxes are not registered, because references join only tables.
            double[] box = place(viewModel);
            display.setX(box[0]);
            display.setY(box[1]);
            display.setWidth(box[2]);
            display.setHeight(box[3]);
            model.getViewDisplays().getViewDisplay().add(display);
        }

        model.setReferences(factory.createDatabaseModelReferences());
        // Requires both tables of each reference to be among the schema's tables or external
        // tables, so that their Table and display already exist at this point.
        for (ReferenceModel referenceModel : schema.getReferences()) {
            Reference reference = toReference(referenceModel);
            model.getReferences().getReference().add(reference);
            model.getReferenceDisplays().getReferenceDisplay().add(toReferenceDisplay(reference));
        }

        model.setSequences(factory.createDatabaseModelSequences());
        for (SequenceModel sequenceModel : schema.getSequences()) {
            model.getSequences().getSequence().add(toSequence(sequenceModel));
        }
        return model;
    }

    /**
     * Columns are written and registered before the keys and indexes, because those resolve their
     * columns through written. Each optional part gets a wrapper element only when its list is
     * non-empty.
     */
    private Table toTable(TableModel tableModel) {
        Table table = factory.createTable();
        table.setId(nextId("t"));
        table.setName(tableModel.getName());
        table.setDescription(tableModel.getDescription());
        table.setColumns(factory.createTableColumns());
        for (ColumnModel columnModel : tableModel.getColumns()) {
            Column column = factory.createColumn();
            column.setId(nextId("c"));
            column.setName(columnModel.getName());
            column.setType(columnModel.getType());
            column.setDescription(columnModel.getDescription());
            column.setNullable(columnModel.isNullable());
            column.setDefaultValue(columnModel.getDefaultValue());
            column.setProperties(toProperties(columnModel.getProperties()));
            // Registered now, because toConstraint and the index loop below look each column up
            // here.
            written.put(columnModel, column);
            table.getColumns().getColumn().add(column);
        }
        if (tableModel.getPrimaryKey() != null) {
            table.setPrimaryKey(toConstraint(tableModel.getPrimaryKey()));
        }
        if (!tableModel.getUniqueKeys().isEmpty()) {
            table.setAlternateKeys(factory.createTableAlternateKeys());
            for (UniqueKeyModel key : tableModel.getUniqueKeys()) {
                table.getAlternateKeys().getAlternateKey().add(toConstraint(key));
            }
        }
        if (!tableModel.getIndexes().isEmpty()) {
            table.setIndexes(factory.createTableIndexes());
            for (IndexModel indexModel : tableModel.getIndexes()) {
                Index index = factory.createIndex();
                index.setName(indexModel.getName());
                index.setColumns(factory.createIndexColumns());
                for (IndexColumnModel indexColumn : indexModel.getColumns()) {
                    OrderedColumn column = factory.createOrderedColumn();
                    // Resolves the column by identity, so each index column must be a ColumnModel
                    // from this table's own column list.
                    column.setColumn(written.get(indexColumn.getColumn()));
                    column.setAscending(indexColumn.isAscending());
                    index.getColumns().getColumn().add(column);
                }
                index.setProperties(toProperties(indexModel.getProperties()));
                table.getIndexes().getIndex().add(index);
            }
        }
        if (!tableModel.getCheckConstraints().isEmpty()) {
            table.setTableChecks(factory.createTableTableChecks());
            for (CheckConstraintModel checkModel : tableModel.getCheckConstraints()) {
                TableCheck check = factory.createTableCheck();
                check.setName(checkModel.getName());
                check.setCheckExpression(checkModel.getCondition());
                table.getTableChecks().getTableCheck().add(check);
            }
        }
        table.setProperties(toProperties(tableModel.getProperties()));
        // toReference reads this entry later to set the reference's two tables.
        written.put(tableModel, table);
        return table;
    }

    /**
     * Serves both the primary key and each alternate key. Every key column is resolved through
     * written, so it must be one of the columns already written.
     */
    private Constraint toConstraint(UniqueKeyModel key) {
        Constraint constraint = factory.createConstraint();
        constraint.setName(key.getName());
        constraint.setColumns(factory.createConstraintColumns());
        for (ColumnModel column : key.getColumns()) {
            constraint.getColumns().getColumn().add(factory.createConstraintColumnsColumn(written.get(column)));
        }
        return constraint;
    }

    /**
     * View columns get no ids and are not registered in written, so nothing else can point at
     * them; the view's definition is written as its SQL query.
     */
    private View toView(ViewModel viewModel) {
        View view = factory.createView();
        view.setId(nextId("v"));
        view.setName(viewModel.getName());
        view.setDescription(viewModel.getDescription());
        view.setSQLQuery(viewModel.getDefinition());
        view.setViewColumns(factory.createViewViewColumns());
        for (ColumnModel columnModel : viewModel.getColumns()) {
            ViewColumn column = factory.createViewColumn();
            column.setName(columnModel.getName());
            column.setType(columnModel.getType());
            column.setDescription(columnModel.getDescription());
            column.setProperties(toProperties(columnModel.getProperties()));
            view.getViewColumns().getViewColumn().add(column);
        }
        view.setProperties(toProperties(viewModel.getProperties()));
        return view;
    }

    /**
     * Mandatory when no referencing column is nullable.
     */
    private Reference toReference(ReferenceModel referenceModel) {
        Reference reference = factory.createReference();
        reference.setId(nextId("r"));
        reference.setName(referenceModel.getName());
        // Both tables are resolved through written, so they must have been written by the table
        // loop first.
        reference.setPKTable(written.get(referenceModel.getPrimaryKeyTable()));
        reference.setFKTable(written.get(referenceModel.getForeignKeyTable()));
        reference.setReferenceColumns(factory.createReferenceReferenceColumns());
        // Starts true and is cleared by any nullable referencing column. Pairs on NOT NULL A and
        // nullable B give false, and an empty pair list leaves it true.
        boolean mandatory = true;
        for (ColumnPair pair : referenceModel.getColumnPairs()) {
            ReferenceColumn column = factory.createReferenceColumn();
            column.setPKColumn(written.get(pair.getPrimaryKeyColumn()));
            column.setFKColumn(written.get(pair.getForeignKeyColumn()));
            reference.getReferenceColumns().getReferenceColumn().add(column);
            mandatory &= !pair.getForeignKeyColumn().isNullable();
        }
        reference.setMandatory(mandatory);
        reference.setOnUpdateAction(toAction(referenceModel.getUpdateRule()));
        reference.setOnDeleteAction(toAction(referenceModel.getDeleteRule()));
        return reference;
    }

    /**
     * Maps the DatabaseMetaData rule codes to action keywords. A null rule gives null, and any
     * other code, importedKeyNoAction included, gives NO ACTION.
     */
    private static String toAction(Integer rule) {
        if (rule == null) {
            return null;
        }
        switch (rule) {
            case DatabaseMetaData.importedKeyCascade:
                return "CASCADE";
            case DatabaseMetaData.importedKeyRestrict:
                return "RESTRICT";
            case DatabaseMetaData.importedKeySetNull:
                return "SET NULL";
            case DatabaseMetaData.importedKeySetDefault:
                return "SET DEFAULT";
            default:
                return "NO ACTION";
        }
    }

    /**
     * A vertical line at the middle of the referencing box, from its centre to the referenced box's.
     */
    private ReferenceDisplayInfo toReferenceDisplay(Reference reference) {
        // Both lookups expect boxes that the table loop registered. Only the vertical centre of
        // the referenced box is used, never its x.
        TableDisplayInfo pk = tableDisplays.get(reference.getPKTable());
        TableDisplayInfo fk = tableDisplays.get(reference.getFKTable());
        ReferenceDisplayInfo display = factory.createReferenceDisplayInfo();
        display.setId(nextId("rd"));
        display.setType(ControlPointsType.VERTICAL_2_CP);
        display.setControlPoints(factory.createReferenceDisplayInfoControlPoints());
        // A referencing box at x 350, y 50, width 220, height 90 and a referenced box at y 220,
        // height 110 give the points (460, 95) and (460, 275).
        double x = fk.getX() + fk.getWidth() / 2;
        display.getControlPoints().getControlPoint().add(point(x, fk.getY() + fk.getHeight() / 2));
        display.getControlPoints().getControlPoint().add(point(x, pk.getY() + pk.getHeight() / 2));
        display.setPkTableDisplay(pk);
        display.setFkTableDisplay(fk);
        display.setReference(reference);
        return display;
    }

    private Point point(double x, double y) {
        Point point = factory.createPoint();
        point.setX(x);
        point.setY(y);
        return point;
    }

    private Sequence toSequence(SequenceModel sequenceModel) {
        Sequence sequence = factory.createSequence();
        sequence.setId(nextId("s"));
        sequence.setName(sequenceModel.getName());
        // The sequence values are passed through as the text the parser stored, unparsed.
        sequence.setStartWith(sequenceModel.getStartValue());
        sequence.setIncrementBy(sequenceModel.getIncrementBy());
        sequence.setMinValue(sequenceModel.getMinValue());
        sequence.setMaxValue(sequenceModel.getMaxValue());
        sequence.setCycle(sequenceModel.isCycle());
        sequence.setCache(sequenceModel.getCache());
        // Map.of rejects null values, so the property map is built only when a schema exists;
        // without one the sequence gets no properties at all.
        if (sequenceModel.getSchema() != null) {
            sequence.setProperties(toProperties(Map.of("schema", sequenceModel.getSchema())));
        }
        return sequence;
    }

    /**
     * The properties as name/value pairs; null (no element) when there are none.
     */
    private Properties toProperties(Map<String, String> values) {
        if (values.isEmpty()) {
            return null;
        }
        Properties properties = factory.createProperties();
        // Entries are written in the map's iteration order, which for the model's LinkedHashMaps
        // is the order of insertion.
        for (Map.Entry<String, String> value : values.entrySet()) {
            Property property = factory.createProperty();
            property.setName(value.getKey());
            property.setValue(value.getValue());
            properties.getProperty().add(property);
        }
        return properties;
    }

    /**
     * Copies the next grid box onto a table display; the view loop sets its display fields from
     * place(object) directly.
     */
    private void place(BaseTableModel object, TableDisplayInfo display) {
        double[] box = place(object);
        display.setX(box[0]);
        display.setY(box[1]);
        display.setWidth(box[2]);
        display.setHeight(box[3]);
    }

    /**
     * The next grid box (x, y, width, height): GRID_COLUMNS boxes a row, each row below the
     * tallest box of the previous one.
     */
    private double[] place(BaseTableModel object) {
        // The row break happens when the next box is requested, so rowHeight still holds the full
        // row's tallest box. With boxes already at 5 and a tallest box of 90, rowY becomes 50 + 90
        // + 80 = 220 and the new box starts back at x 50.
        if (boxes > 0 && boxes % GRID_COLUMNS == 0) {
            rowY += rowHeight + GAP;
            rowHeight = 0;
        }
        // An object with no columns still gets a box 30 high, the header alone.
        double height = HEADER_HEIGHT + ROW_HEIGHT * object.getColumns().size();
        double x = MARGIN + (boxes % GRID_COLUMNS) * (BOX_WIDTH + GAP);
        // Grows to the tallest box seen in this row and is reset only at a row break.
        rowHeight = Math.max(rowHeight, height);
        boxes++;
        return new double[] {x, rowY, BOX_WIDTH, height};
    }

    private String nextId(String prefix) {
        // The pre-increment makes the first id issued end in 1.
        return prefix + (++ids);
    }
}
