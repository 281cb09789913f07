/*
 * HTTP result wrapping a list of registered PersonInfo contacts, with a getter that never returns
 * null.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonInfoList extends HttpResult implements Serializable {

	private static final long serialVersionUID = -7876452310466028323L;
	public List<PersonInfo> registeredPhone;

	public List<PersonInfo> getRegisteredPhone(){
		// Creates the list lazily and stores it in the field, so a caller can add to the returned
		// list and see the entries on later calls.
		if(registeredPhone == null){
			registeredPhone = new ArrayList<PersonInfo>();
		}
		return registeredPhone;
	}
}
