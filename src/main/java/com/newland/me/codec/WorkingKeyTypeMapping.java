/*
 * Registers the WorkingKeyType enum with EnumMapping, along with a table of three one-byte wire
 * codes, so that fields of that type are converted through this table.
 */
package com.newland.me.codec;

import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.serializer.EnumMapping;

/**
 *  <pre>
 *  用法：
 *   {@code @}ProtocolField(description="",index=1,serializer=WorkingKeyTypeMapping.class)
 *   WorkingKeyType workingKeyType ;
 *   </pre>
 *
 */
public class WorkingKeyTypeMapping extends EnumMapping {

	public WorkingKeyTypeMapping() {
		super(WorkingKeyType.class, new byte[][]{{1}, {2}, {3}});
	}
}
