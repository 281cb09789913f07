/*
 * Maps the first letter of each contact's name index to one of 27 sections, "#" and then A to Z,
 * and answers SectionIndexer queries over them. The constructor records the list size and fills
 * sectionPositions with the first list position of each section; an empty section takes the start
 * of the nearest filled section before it. getSectionForPosition reverses this with a binary
 * search, so the data must be ordered by section for the array to be ascending.
 */
package com.minebex.vcloudpro.view.contact;

import android.widget.SectionIndexer;

import com.minebex.vcloudpro.pojo.PersonMobile;

import java.util.Arrays;
import java.util.List;

/**
 * 主要是转换索引栏的字符到letter
 * 
 */
public class ContactSectionIndexer implements SectionIndexer {
	
	private static String otherSection = "#";
	private int count;
	private static String[] sections = { 
		otherSection, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"}	;
	private static int otherIndex = 0;
	private int[] sectionPositions ;

	/**
	 * 初始化的时候，构造数据对应的索引
 	 * @param data
	 */
	public ContactSectionIndexer(List<PersonMobile> data) {
		count = data.size();
		buildIndex(data);
	}

	/**
	 * 判断输入的字符串的属于那个索引
	 * @param content
	 * @return
	 */
	public String sectionOf(String content) {
		int index = indexOfSection(content) ;
		return sections[index];
	}

	public void buildIndex(List<PersonMobile> data) {
		int sectionCount = sections.length ;
		
		sectionPositions = new int[sectionCount];
		// 开始的时候将所有的索引初始化为-1
		Arrays.fill(sectionPositions, -1);
		
		//然后将对应索引的数据项的index设置为当前的位置，这样可以模拟索引的跳转
		int position = 0;
		for (PersonMobile pp : data) {
			// Null, blank, or initials other than A to Z (digits, other scripts) fall into "#" at
			// index 0.
			int sectionIndex = indexOfSection(pp.getNameIndex());
			if (sectionPositions[sectionIndex] == -1) {
				sectionPositions[sectionIndex] = position;
			}
			position++;
		}
		
		// Second pass, for example with no "#" names, A starting at 0, no B and C at 4: the array
		// becomes [-1, 0, 0, 4, 4, ...], and every section after the last filled one repeats that
		// start.
		int last = -1 ;
		for (int i = 0; i < sectionCount ; i ++) {
			if (sectionPositions[i] == -1) {
				sectionPositions[i] = last;
			}
			last = sectionPositions[i] ;
		}
	}
	
	public boolean isSectionStart(int position) {
		// True when the position is some section's first row; the -1 entries never match a valid
		// position.
		return Arrays.binarySearch(sectionPositions ,position) > -1 ;
	}

	public int indexOfSection(String content) {
		int index = otherIndex ;
		if (content != null) {
			String name = content.trim();
			if (name.length() != 0) {
				// Only the first character counts, upper-cased, so "alice" gives "A" at index 1.
				String token = String.valueOf(name.charAt(0)).toUpperCase();
				for (int i = 0, n = sections.length; i < n; i++) {
					if (sections[i].equals(token)) {
						index = i;
						break;
					}
				}
			}
		} 
		return index ;
	}
	
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		return sectionPositions[section] ;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section ;
		if (position < 0 || position >= count) {
			section = -1 ;
		}
		else {
			// A missed search returns -(insertion point)-1, and the next line turns it into the
			// last index at or below the position. With [-1, 0, 0, 4, ...], position 2 has
			// insertion point 3, giving -4 and then 2, and the loop below steps back to 1 (A).
			section = Arrays.binarySearch(sectionPositions, position) ;
			if (section < 0) {
				section = -section - 2 ;
			}
			// Empty sections repeat the start of the filled one before them, so step back to it.
			while (section > 0 && sectionPositions[section - 1] == sectionPositions[section]) {
				section-- ;
			}
		}
		
		return section ;
	}

	@Override
	public Object[] getSections() {
		return sections ;
	}
}
