package app.db;

/**
 * Тип связи между двумя таблицами
 */
public enum RelationType {

    /** многие к одному */
    ManyToOne,

    /** один ко многим */
	OneToMany,

	/** многие ко многим */
	ManyToMany,

	/** один к одному */
	OneToOne
}
