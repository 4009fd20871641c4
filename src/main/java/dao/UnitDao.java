/*
 * Declares no operations, so its implementation only keeps a database.
 */
package dao;

public interface UnitDao {
}
