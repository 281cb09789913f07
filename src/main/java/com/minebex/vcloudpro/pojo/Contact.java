/*
 * Contact entry that moves between three forms: a database row read from a Cursor by fixed column
 * positions, ContentValues keyed by column name for writing a row, and an Android Parcel for
 * passing between components. The pinyin search fields come from the cursor, the parcel or
 * setPinYin. generateContentValues recomputes them from the name instead. The parcel write order
 * and read order must stay identical.
 */
package com.minebex.vcloudpro.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lormeza.base.pinyin.PinYinResult;
import com.lormeza.base.pinyin.PinyinConverter;

import java.io.Serializable;

public class Contact implements Parcelable,Serializable {
	public int type = 0;
	/** 联系人ID **/
	public String id;
	/** 联系人名称 **/
	public String name;
	/** 联系人所属父ID **/
	public String parentid;
	/** 联系人所属父名称 **/
	public String parentname;
	/** 联系人电话 **/
	public String telephone;
	/** 联系人头像ulr **/
	public String avatar;
	/** 名字的 简拼 **/
	public String firstspell;
	/** 名字的 简拼索引 **/
	public String firstspellindex;
	/** 名字的 简拼匹配表 **/
	public String firstmap;
	/** 名字的 简拼匹配表索引 **/
	public String firstmapindex;
	/** 名字的 全拼 **/
	public String fullspell;
	/** 名字的 全拼索引 **/
	public String fullspellindex;
	/** 名字的 全拼匹配表 **/
	public String fullmap;
	/** 名字的 全拼匹配表索引 **/
	public String fullmapindex;
	/** 在线状态 **/
	public int online = 0;
	/** 联系人所属字母分组 **/
	public String letter;
	/** 联系人UID **/
	public String uid;
	/** 联系人本地设置昵称 **/
	public String localnick;
	/** 联系人设置权限 **/
	public int usertype = 0;
	/** 联系人所属公司名 **/
	public String deptname;

	/**
	 * Leaves all strings null and all ints at zero, for filling in field by field.
	 */
	public Contact(){
		
	}
	/**
	 * The cursor must already be positioned on a row. Columns are read by index starting at 1, so
	 * column 0 is never read.
	 */
	public Contact(Cursor cursor) {
		super();
		this.type = cursor.getInt(1);
		this.id = cursor.getString(2);
		this.name = cursor.getString(3);
		this.parentid = cursor.getString(4);
		this.parentname = cursor.getString(5);
		this.telephone = cursor.getString(6);
		this.avatar = cursor.getString(7);
		this.firstspell = cursor.getString(8);
		this.firstspellindex = cursor.getString(9);
		this.firstmap = cursor.getString(10);
		this.firstmapindex = cursor.getString(11);
		this.fullspell = cursor.getString(12);
		this.fullspellindex = cursor.getString(13);
		this.fullmap = cursor.getString(14);
		this.fullmapindex = cursor.getString(15);
		this.online = cursor.getInt(16);
		this.letter = cursor.getString(17);
		this.uid = cursor.getString(18);
		// The order differs from the column order: usertype is read from 20 and deptname from 21,
		// while localnick, from column 19, is assigned last.
		this.usertype = cursor.getInt(20);
		this.deptname = cursor.getString(21);
		this.localnick = cursor.getString(19);

	}


    /**
     * 通过联系人信息生成新的 ContentValues
     */
public ContentValues generateContentValues(){
	// Keys are column names; the contact id is stored under cid and localnick under nickname.
	ContentValues values = new ContentValues();
	values.put("type", type);
	values.put("cid", id);
	values.put("name", name);
	// parentid, parentname, avatar and uid are put only when non-empty. A missing value is
	// therefore left out of the write instead of being stored as null or as an empty string.
	if (!TextUtils.isEmpty(parentid)) {
		values.put("parentid", parentid);
	}
	if (!TextUtils.isEmpty(parentname)) {
		values.put("parentname", parentname);
	}
	values.put("telephone", telephone);
	if (!TextUtils.isEmpty(avatar)) {
		values.put("avatar", avatar);
	}
	// Pinyin is recomputed here from the upper-cased name, ignoring any pinyin already on the
	// object. name must be non-null, or toUpperCase throws NullPointerException.
	PinYinResult result = PinyinConverter.toPinyinResult(name.toUpperCase());
	values.put("firstspell", result.firstspell);
	values.put("firstspellindex", result.firstspellindex);
	values.put("firstmap", result.firstmap);
	values.put("firstmapindex", result.firstmapindex);
	values.put("fullspell", result.fullspell);
	values.put("fullspellindex", result.fullspellindex);
	values.put("fullmap", result.fullmap);
	values.put("fullmapindex", result.fullmapindex);
	values.put("online", online);
	values.put("letter", letter);
	if (!TextUtils.isEmpty(uid)) {
		values.put("uid", uid);
	}
	values.put("nickname", localnick);
	values.put("usertype", usertype);
	values.put("deptname", deptname);
	return values;
}

@Override
public int describeContents() {
	// No file descriptors are written into the parcel, so there are no special contents to flag.
	return 0;
}


@Override
public void writeToParcel(Parcel dest, int flags) {
	// Must match the order of the Contact(Parcel) constructor exactly, including localnick before
	// usertype and deptname. Any mismatch makes every later read pick up the wrong value.
	dest.writeInt(type);
	dest.writeString(id);
	dest.writeString(name);
	dest.writeString(parentid);
	dest.writeString(parentname);
	dest.writeString(telephone);
	dest.writeString(avatar);
	dest.writeString(firstspell);
	dest.writeString(firstspellindex);
	dest.writeString(firstmap);
	dest.writeString(firstmapindex);
	dest.writeString(fullspell);
	dest.writeString(fullspellindex);
	dest.writeString(fullmap);
	dest.writeString(fullmapindex);
	dest.writeInt(online);
	dest.writeString(letter);
	dest.writeString(uid);
	dest.writeString(localnick);
	dest.writeInt(usertype);
	dest.writeString(deptname);

}
/**
 * Parcelable.Creator<T>接口 实现序列化。
 */
public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator() {

	@Override
	public Contact[] newArray(int size) {
		return newContactArray(size);
	}

	public Contact createContact(Parcel p) {
		return new Contact(p);
	}

	// Delegates to createContact, which calls the Contact(Parcel) constructor; newArray likewise
	// goes through newContactArray.
	@Override
	public Contact createFromParcel(Parcel p) {
		return createContact(p);
	}

	public Contact[] newContactArray(int size) {
		return new Contact[size];
	}
};

/**
 * Reads the fields in the same order that writeToParcel writes them, with each int and string
 * taken in turn.
 */
public Contact(Parcel p) {
	super();
	this.type = p.readInt();
	this.id = p.readString();;
	this.name = p.readString();;
	this.parentid = p.readString();;
	this.parentname = p.readString();;
	this.telephone = p.readString();;
	this.avatar = p.readString();;
	this.firstspell = p.readString();;
	this.firstspellindex = p.readString();;
	this.firstmap = p.readString();;
	this.firstmapindex = p.readString();;
	this.fullspell = p.readString();;
	this.fullspellindex = p.readString();;
	this.fullmap = p.readString();;
	this.fullmapindex = p.readString();;
	this.online = p.readInt();;
	this.letter = p.readString();;
	this.uid = p.readString();;
	this.localnick = p.readString();;
	this.usertype = p.readInt();;
	this.deptname = p.readString();;

}

/**
 * Copies all eight pinyin fields from a precomputed result, such as one from
 * PinyinConverter.toPinyinResult, and leaves name and the other fields untouched.
 */
public void setPinYin(PinYinResult result){
	this.firstspell = result.firstspell;
	this.firstspellindex = result.firstspellindex;
	this.fullspell = result.fullspell;
	this.fullspellindex = result.fullspellindex;

	this.firstmap = result.firstmap;
	this.firstmapindex = result.firstmapindex;
	this.fullmap = result.fullmap;
	this.fullmapindex = result.fullmapindex;
}
}
