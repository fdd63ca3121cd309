/*
 * Reads HomeDBStructure.json from the base resource path and turns each table entry into a SQL
 * create-table statement, keeping the statements, the table names and a database version.
 * getInstance builds the singleton lazily, and reset discards it so the next call reads the file
 * again. Construction fails with a RuntimeException if the file is missing or any entry lacks a
 * required key.
 */
package com.lorvetix.supporting_modules.DataBase.home;

import android.content.Context;

import com.lorvetix.bb_modules.toc.main_toc.JsonTocParser;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadHomeDataBaseSchema extends JsonTocParser {

	private static ReadHomeDataBaseSchema instance;

	private ReadHomeDataBaseSchema(Context ctx) {

		try {

			JSONArray dataBaseSchema = JSONReader
					.readJsonFileToArray(Constants.getBaseResoursePath(ctx)
							+ File.separator + "HomeDBStructure.json");
			// Both lists are created fresh on each construction, and statements are added in the
			// file's table order.
			tableList = new ArrayList<String>();
			tableName = new ArrayList<String>();
			// Any parse error stops the loop and fails construction, so no partial table list is
			// kept.
			for (int i = 0; i < dataBaseSchema.length(); i++) {

				StringBuilder query = new StringBuilder();

				query.append("create table ");
				query.append(((JSONObject) dataBaseSchema.get(i))
						.get("Table_Name"));
				// A later table with a positive Data_Base_Version overrides earlier ones; if none
				// is positive, the version stays 0.
				if(((JSONObject) dataBaseSchema.get(i)).optInt("Data_Base_Version")>0)
					dataBaseVersion = ((JSONObject) dataBaseSchema.get(i)).optInt("Data_Base_Version");
				tableName.add(((JSONObject) dataBaseSchema.get(i))
						.getString("Table_Name"));

				query.append(" (");

				JSONArray colNames = (JSONArray) ((JSONObject) dataBaseSchema
						.get(i)).get("Fields");

				String col = "";
				for (int a = 0; a < colNames.length(); a++) {
					query.append(((JSONObject) colNames.get(a))
							.get("Col_Name"));
					query.append(" ");
					query.append(((JSONObject) colNames.get(a))
							.get("Col_Type"));

					// Col_constraints must be present; only a non-empty value is added, after a
					// space.
					if (!((JSONObject) colNames.get(a))
							.get("Col_constraints")
							.equals("")) {
						query.append(" ");
						query.append(((JSONObject) colNames.get(a))
								.get("Col_constraints"));
					}

					query.append(",");
				}

				// Example: table t with fields a INTEGER "PRIMARY KEY" and b TEXT "" builds
				// "create table t (a INTEGER PRIMARY KEY,b TEXT,", which ends as "create table t
				// (a INTEGER PRIMARY KEY,b TEXT);". With no fields, the trim removes the space
				// instead, giving "create table t();".
				col = col + query;
				// drop the trailing comma before closing the statement
				col = col.substring(0, col.length() - 1);
				col = col + ");";
				tableList.add(col);
				// Each finished statement is also printed to standard output.
				System.out.println(col);

			}
		} catch (Exception e) {

			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	public static ReadHomeDataBaseSchema getInstance(Context ctx) {

		if (instance == null) {
			instance = new ReadHomeDataBaseSchema(ctx);
		}

		return instance;
	}

	public static void reset() {
		instance = null;
	}

	private ArrayList<String> tableList, tableName;
	private int dataBaseVersion;

	/**
	 * Returns the stored list itself, so changes made by a caller are seen by every later caller
	 * of the singleton.
	 */
	public ArrayList<String> getTableList() {
		return tableList;
	}

	public void setTableList(ArrayList<String> tableList) {
		this.tableList = tableList;
	}

	public ArrayList<String> getTableName() {
		return tableName;
	}

	public void setTableName(ArrayList<String> tableName) {
		this.tableName = tableName;
	}

	public int getDataBaseVersion() {
		return dataBaseVersion;
	}

	public void setDataBaseVersion(int dataBaseVersion) {
		this.dataBaseVersion = dataBaseVersion;
	}

}
