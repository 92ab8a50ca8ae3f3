package com.synedex.regulation.http;

public class HttpConfig
{
	public enum carType
	{
		LARGE_CAR(1), // 大型汽车
		SMALL_CAR(2), // 小型汽车
		SHIGAUAN_CAR(3), // 使馆汽车
		LINGGUAN_CAR(4), // 领馆汽车
		OUTSIDE_CAR(5), // 境外汽车
		FOREIGN_CAR(6), // 外籍汽车
		TWO_THREE_WHELL_MOTOR(7), // 两三轮摩托车
		LIGHT_MOTOR(8), // 轻便摩托车
		SHIGAUAN_MOTOR(9), // 使馆摩托车
		LINGGUAN_MOTOR(10), // 领馆摩托车
		OUTSIDE_MOTOR(11), // 境外摩托车
		FOREIGN_MOTOR(12), // 外籍摩托车
		LOW_SPEECH_CAR(13), // 低速汽车
		TRACTOR(14), // 拖拉机
		TRAILER(15), // 挂车
		TRAINER_CAR(16), // 教练汽车
		TRAINER_MOTOR(17), // 教练摩托车
		TEST_CAR(18), // 试验汽车
		TEST_MOTOR(19), // 试验摩托车
		TEMP_ENTRY_CAR(20), // 临时人境汽车
		TEMP_ENTRY_MOTOR(21), // 临时人境摩托车
		TEMP_CAR(22), // 临时牌车
		POLICE_CAR(23), // 警用汽车
		POLICE_MOTOR(24), // 警用摩托车
		OTHER(99); // 其他
		
		private int value = 0;

		carType(int value)
		{
			this.value = value;
		}

		/**
		 * Looks up a constant by its numeric code and is separate from the built-in
		 * valueOf(String). Codes 1 and 2 return at once; other codes scan every constant. For
		 * example, 99 gives OTHER, and an unlisted code such as 25 gives null.
		 */
		public static carType valueOf(int value)
		{
			switch (value)
			{
			case 1:
				return LARGE_CAR;
			case 2:
				return SMALL_CAR;
			default:
				for (carType type : values())
				{
					if (type.value == value)
					{
						return type;
					}
				}
				return null;
			}
		}

		public int value()
		{
			return this.value;
		}
	}
	
	//URL 相关
	public static final String ADDRESS_PORT = "203.0.113.22:8282";
	public static final String HTTPENCODE = "UTF-8";	
}
