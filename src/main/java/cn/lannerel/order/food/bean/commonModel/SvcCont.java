/*
 * Wraps any parameter object so that fastjson writes it under the JSON key PARAMS instead of
 * svcParams.
 */
package cn.lannerel.order.food.bean.commonModel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 请求内容，参数以PARAMS字段序列化
 */
public class SvcCont {

	@JSONField(name="PARAMS")
	private Object svcParams;
	public Object getSvcParams() {
		return svcParams;
	}
	public void setSvcParams(Object svcParams) {
		this.svcParams = svcParams;
	}


}
