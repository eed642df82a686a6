/*
 * Stores and looks up suggestion text for input fields, keyed by a fixed app name plus form and
 * field name. Adding checks for an identical row before inserting. Reads return suggestions with
 * the newest SubmitDate first.
 */
package com.lorberio.szsports.model.dao;

import com.lorberio.szsports.model.base.DAOHeader;
import com.lorberio.szsports.model.base.DataHelper;
import com.lorberio.szsports.model.entitys.AutoCompleteContentEntity;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class AutoCompleteContentDAO extends DAOHeader {

	public AutoCompleteContentDAO(DataHelper dataHelper) {
		super(dataHelper);
	}

	/**
	 * 添加自动输入提示项
	 * @param ent
	 * @return
	 */
	public int AddAutoCompleteContent(AutoCompleteContentEntity ent){
		int result = -1;
		
		try{
			QueryBuilder<AutoCompleteContentEntity, String> queryBuilder = autoCompleteContentDao.queryBuilder();
			// The duplicate check matches the fixed app name, not any app name on ent. -1 is
			// returned both for an existing identical row and for an SQLException.
			List<AutoCompleteContentEntity> list = queryBuilder.where().eq("AppName", "苏州体育").and().eq("FormName", ent.getFormName()).and().eq("FieldName", ent.getFieldName()).and().eq("Content", ent.getContent()).query();
			if(list == null || list.size() == 0){
				result = autoCompleteContentDao.create(ent);
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据条件获取填充内容
	 * @param fm 窗体名
	 * @param af 字段名
	 * @return
	 */
	public String[] GetContactsEntitys(String fm,String af){
		String[] result = null;
		try {
			// An empty match gives null rather than an empty array; otherwise the array keeps the
			// query's newest-first order.
			List<AutoCompleteContentEntity> list = autoCompleteContentDao.queryBuilder().orderBy("SubmitDate", false).distinct().where().eq("AppName", "苏州体育").and().eq("FormName", fm).and().eq("FieldName", af).query();
			
			if(list != null && list.size() > 0){
				result = new String[list.size()];
				for(int i = 0; i < list.size(); i++){
					result[i] = list.get(i).getContent();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		return result;
	}
	
	public List<AutoCompleteContentEntity> GetContactsEntitys3(String fm,String af){
		List<AutoCompleteContentEntity> list = null;
		try {
		    list = autoCompleteContentDao.queryBuilder().orderBy("SubmitDate", false).distinct().where().eq("AppName", "苏州体育").and().eq("FormName", fm).and().eq("FieldName", af).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public String[] GetContactsEntitys2(String fm,String af){
		String[] list = null;
		try {
			// Each raw row is a String array holding the single FieldName column. With three or
			// more rows the third row is returned, for example ["c"] from rows ["a"], ["b"],
			// ["c"]; otherwise null.
			String sql = "select FieldName from AutoCompleteContent";
			GenericRawResults<String[]> result = autoCompleteContentDao.queryRaw(sql);
			// getResults reads and closes the results, so they are read once.
			List<String[]> rows = result.getResults();
			if(rows.size() > 2) list = rows.get(2);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
