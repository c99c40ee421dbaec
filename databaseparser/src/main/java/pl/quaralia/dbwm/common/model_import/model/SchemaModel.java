/*
 * Gathers everything one parse produced, in mutable collections that the add methods and the live
 * getters expose. Model2XmlWriter writes regular tables followed by external ones, then regular
 * views followed by materialized ones, then references and sequences. Each collection keeps its
 * insertion order, and that order becomes the order of the ids and of the boxes in the layout
 * grid.
 */
package pl.quaralia.dbwm.common.model_import.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a parser read from one database: tables, views, references and sequences, plus the
 * engine-only kinds (external tables, materialized views), and the engine to name in the model.
 */
public class SchemaModel {
    /**
     * Engine name as text; the writer copies it into the model unchanged, null included.
     */
    private String databaseEngine;
    private final List<TableModel> tables = new ArrayList<TableModel>();
    private final List<ViewModel> views = new ArrayList<ViewModel>();
    /**
     * A LinkedHashSet, so adding the same object twice keeps a single entry in first-insertion
     * order. It is typed as TableModel, but addExternalTable accepts only ExternalTable.
     */
    private final Set<TableModel> externalTables = new LinkedHashSet<TableModel>();
    /**
     * Same set behaviour as the external tables: duplicates of the same object collapse into one
     * entry and first-insertion order is kept.
     */
    private final Set<ViewModel> materializedViews = new LinkedHashSet<ViewModel>();
    private final List<ReferenceModel> references = new ArrayList<ReferenceModel>();
    private final List<SequenceModel> sequences = new ArrayList<SequenceModel>();

    public String getDatabaseEngine() {
        return databaseEngine;
    }

    public void setDatabaseEngine(String databaseEngine) {
        this.databaseEngine = databaseEngine;
    }

    public List<TableModel> getTables() {
        return tables;
    }

    public void addTable(TableModel table) {
        tables.add(table);
    }

    public List<ViewModel> getViews() {
        return views;
    }

    public void addView(ViewModel view) {
        views.add(view);
    }

    public Set<TableModel> getExternalTables() {
        return externalTables;
    }

    public void addExternalTable(ExternalTable externalTable) {
        externalTables.add(externalTable);
    }

    public Set<ViewModel> getMaterializedViews() {
        return materializedViews;
    }

    public void addMaterializedView(MaterializedView materializedView) {
        materializedViews.add(materializedView);
    }

    public List<ReferenceModel> getReferences() {
        return references;
    }

    public void addReference(ReferenceModel reference) {
        references.add(reference);
    }

    public List<SequenceModel> getSequences() {
        return sequences;
    }

    public void addSequence(SequenceModel sequence) {
        sequences.add(sequence);
    }
}
