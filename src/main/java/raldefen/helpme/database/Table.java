package raldefen.helpme.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * What both tables share: statements take their values as parameters, and an SQLException is
 * rethrown unchecked.
 */
abstract class Table {
	interface Row<T> {
		T read(ResultSet result) throws SQLException;
	}

	private final Connection connection;

	/** Creates the tables of the schema that are missing. */
	Table(Connection connection, String... schema) {
		this.connection = connection;
		for (String sql : schema)
			update(sql);
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		return statement;
	}

	void update(String sql, Object... values) {
		try (PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	<T> List<T> query(String sql, Row<T> row, Object... values) {
		try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
			List<T> list = new ArrayList<T>();
			while (result.next())
				list.add(row.read(result));
			return list;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first row's first column, such as a COUNT(*). */
	int count(String sql, Object... values) {
		return query(sql, result -> result.getInt(1), values).get(0);
	}
}
