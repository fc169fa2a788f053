package com.teldezo.pridenix.dao.api;

import com.teldezo.pridenix.beans.AboutVo;
import com.teldezo.pridenix.beans.AdsVo;
import com.teldezo.pridenix.beans.AuthCodeVo;
import com.teldezo.pridenix.beans.BaseVo;
import com.teldezo.pridenix.beans.ChestPrizeVo;
import com.teldezo.pridenix.beans.CollectionVideoVo;
import com.teldezo.pridenix.beans.CollectionVo;
import com.teldezo.pridenix.beans.FindItemListVo;
import com.teldezo.pridenix.beans.H_PrizeContentVo;
import com.teldezo.pridenix.beans.H_ScratchOffListVo;
import com.teldezo.pridenix.beans.HomeInfoVo;
import com.teldezo.pridenix.beans.HomeVideoVo;
import com.teldezo.pridenix.beans.LeXiaoYaoJiangPinVo;
import com.teldezo.pridenix.beans.LeXiaoYaoVo;
import com.teldezo.pridenix.beans.MessageVo;
import com.teldezo.pridenix.beans.MoreVideoVo;
import com.teldezo.pridenix.beans.MovementListVo;
import com.teldezo.pridenix.beans.PriceListVo;
import com.teldezo.pridenix.beans.PrizeDetailVo;
import com.teldezo.pridenix.beans.PrizesXqVo;
import com.teldezo.pridenix.beans.RecVideoListVo;
import com.teldezo.pridenix.beans.RuleVo;
import com.teldezo.pridenix.beans.ShareResultVo;
import com.teldezo.pridenix.beans.ShareVo;
import com.teldezo.pridenix.beans.SmallPrizeVo;
import com.teldezo.pridenix.beans.TreasureChestsPrizesVo;
import com.teldezo.pridenix.beans.TurntableResultVo;
import com.teldezo.pridenix.beans.TurntableVo;
import com.teldezo.pridenix.beans.UserVo;
import com.teldezo.pridenix.beans.VersionVo;
import com.teldezo.pridenix.beans.VideoDetailVo;
import com.teldezo.pridenix.beans.WelcomeVo;
import com.teldezo.pridenix.beans.YyyBgVo;
import com.teldezo.pridenix.beans.mall.AddressListVo;
import com.teldezo.pridenix.beans.mall.AddressVo;
import com.teldezo.pridenix.beans.mall.CancelOrderVo;
import com.teldezo.pridenix.beans.mall.CommentListVo;
import com.teldezo.pridenix.beans.mall.FreightVo;
import com.teldezo.pridenix.beans.mall.IndentDetailListVo;
import com.teldezo.pridenix.beans.mall.MyCollectionListVo;
import com.teldezo.pridenix.beans.mall.MyIndentList;
import com.teldezo.pridenix.beans.mall.ParforSuccessVo;
import com.teldezo.pridenix.beans.mall.ShopCityFirstVo;
import com.teldezo.pridenix.beans.mall.ShopWareCsVo;
import com.teldezo.pridenix.beans.mall.ShopWareDetailsVo;
import com.teldezo.pridenix.beans.mall.SubmitOrderVo;

import java.util.Map;

public interface IRemote {

	/**
	 * 游戏认证
	 * @throws Exception
	 */

	public AuthCodeVo getPrizeVerify(String prizeId,String password) throws Exception;



	/**
	 * 注册
	 * @param phone
	 * @param password
	 * @param code
	 * @param nickName 昵称
	 * @param type 注册类型
	 * @return
	 * @throws Exception
	 */
	public UserVo getRegisterVo(String phone, String password, String code,String nickName,String type) throws Exception;
	/**
	 * 用户登录
	 * @param phone 电话号码
	 * @param password 密码
	 * @return
	 * @throws Exception
	 */
	public UserVo login(String phone, String password) throws Exception;

	public ShopWareDetailsVo getShopWareDetailsVo(String wareId) throws Exception;
	public ShopCityFirstVo getShopWareList(Map<String,Object> params) throws Exception;
	public ShopCityFirstVo getShopCityFirstVo() throws Exception;

	public AboutVo getAbout() throws Exception;
	/**
	 * 用户发送验证码
	 * @param phone
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public AuthCodeVo getAuthCode(String phone, String type) throws Exception;

	/**
	 * 找回密码
	 * @param email
	 * @param phone
	 * @return
	 * @throws Exception
	 */
	public BaseVo findPwdWithEmail(String email, String phone)
			throws Exception;

	/**
	 * 修改密码
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 * @throws Exception
	 */
	public BaseVo changePsw(String oldPwd, String newPwd) throws Exception;

	/**
	 * 修改昵称
	 * @param newNickName 新昵称
	 * @return
	 * @throws Exception
	 */
	public UserVo getChangeNickname(String newNickName) throws Exception;


	/**
	 * 修改性别
	 * @param sex 性别男 ：‘1’、女：‘2’
	 * @return
	 * @throws Exception
	 */
	public UserVo changeSex(String sex) throws Exception;

	/**
	 * 修改生日
	 * @param birthday 格式 ‘1993-07-07’
	 * @return
	 * @throws Exception
	 */
	public UserVo getChangeBirthday(String birthday) throws Exception;

	/**
	 * 上传头像
	 * @param filePath 文件本地路径
	 * @return
	 * @throws Exception
	 */
	public UserVo uploadHeadImag(String filePath) throws Exception;

	/**
	 * 上传背景
	 * @param filePath 文件本地路径
	 * @return
	 * @throws Exception
	 */
	public UserVo uploadBackgroundImag(String filePath,String userId) throws Exception;

	/**
	 * 修改邮箱
	 * @param newEmail 修改的邮箱
	 * @return
	 * @throws Exception
	 */
	public UserVo getChangeEmail(String newEmail) throws Exception;


	/**
	 * 修改居住地
	 * @param newResidence 居住地
	 * @return
	 * @throws Exception
	 */
	public UserVo getChangeResidence(String newResidence) throws Exception;


	/**
	 * 修改个性签名
	 * @param newIndividuality 个性签名
	 * @return
	 * @throws Exception
	 */
	public BaseVo getChangeIndividuality(String newIndividuality) throws Exception;


	/**
	 * 获取首页数据
	 * @param
	 * @return
	 * @throws Exception
	 */
	public HomeInfoVo getHomeData() throws Exception;

	/**
	 * 获取广告
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public AdsVo getAdsVo(String type) throws Exception;

	/**
	 * 获取发现视频数据
	 * @param page 第param页
	 * @param size 分页大小
	 * @return
	 * @throws Exception
	 */
	public HomeVideoVo getVideoListInfo(int page,int size) throws Exception;


	/**
	 * 获取分享内容
	 * @param videoId 跟视频正对应的id
	 * @return
	 * @throws Exception
	 */
	public ShareVo getShare(String videoId) throws Exception;

	/**
	 * 获取分享结果
	 * @param videoId 跟视频正对应的id
	 * @return
	 * @throws Exception
	 */
	public ShareResultVo getShareResult(String videoId,String des,String status,String code) throws Exception;

	/**
	 * 视频点赞或收藏
	 * @param touchType 喜欢为2 取消喜欢为3
	 * @return
	 * @throws Exception
	 */
	public BaseVo setZan2Collect(String videoId,String touchType) throws Exception;

	/**
	 * 页面取消视频喜欢
	 * @param type 视频为3 商品为5
	 * @return
	 * @throws Exception
	 */
	public BaseVo cancelZan2Collect(String videoId,String touchType,String type) throws Exception;

	/**
	 * 精选视频页面列表数据
	 * @return
	 * @throws Exception
	 */
	public HomeVideoVo getHomeVideo(int page,int size) throws Exception;

	/**
	 * 开宝箱页面
	 * @return
	 * @throws Exception
	 */
	public TreasureChestsPrizesVo getTreasureChest() throws Exception;

	/**
	 * 版本升级
	 * @return
	 */
	public VersionVo getNewVersion() throws Exception;

	/**
	 * 乐园奖品
	 * @return
	 * @throws Exception
	 */
	public LeXiaoYaoVo getAllPrizeMessage() throws Exception;

	/**
	 * 兑奖的奖品详情
	 * @param prizeId
	 * @return 兑奖的奖品详情
	 * @throws Exception
	 */
	public PrizesXqVo getPrizesXq(String prizeId) throws Exception;

	/**
	 * 获取奖品详情
	 * @param prizeId 奖品id
	 * @param type 奖品类型
	 * @return 奖品详情
	 * @throws Exception
	 */
	public PrizesXqVo getNoPrizeXq(String prizeId, String type) throws Exception;

	/**
	 * 点亮宝箱
	 * @return
	 * @throws Exception
	 */
	public BaseVo addJifen(String jifen) throws Exception;

	/**
	 * 小奖品
	 * @return 小奖品
	 * @throws Exception
	 */
	public SmallPrizeVo sendPrizeInfo(String trueName,String phone) throws Exception;

	/**
	 * 大转盘活动信息
	 * @param activeId
	 * @return
	 * @throws Exception
	 */
	public TurntableVo getTurntableInfo(String activeId)  throws Exception;

	/**
	 * 大转盘抽奖结果
	 * @param activeId
	 * @return
	 * @throws Exception
	 */
	public TurntableResultVo getTurntableResult(String activeId) throws Exception;

	/**
	 * 初始化升级
	 * @return
	 * @throws Exception
	 */
	public WelcomeVo getWelcomeVo(boolean isPost) throws Exception;

	/**
	 * 密码重置
	 * @return
	 * @throws Exception
	 */
	public BaseVo resetPwd(String newPwd,String phone,String code) throws Exception;

	/**
	 * 添加积分获取标签
	 * @return
	 * @throws Exception
	 */
	public UserVo addTag(String name) throws Exception;

	/**
	 * 删掉标签
	 * @return
	 * @throws Exception
	 */
	public UserVo deleteTag(String name) throws Exception;

	/**
	 * 修改标签
	 * @return
	 * @throws Exception
	 */
	public UserVo modifyTag(String oldName,String newName) throws Exception;
	public BaseVo getScratchOffItemList(String id) throws Exception;
	public H_PrizeContentVo getScratchPrize(String id,String status) throws Exception;
	public H_ScratchOffListVo getScratchOffList(int page) throws Exception;

	public UserVo getUserInfo() throws Exception;
	
	/**
	 * 我的藏品页
	 * @return
	 * @throws Exception
	 */
	public MyCollectionListVo getMyCollection(String page) throws Exception;

	/**
	 * 获取列表
	 * @return
	 * @throws Exception
	 */
	public RecVideoListVo getRecVideoList(int page,int size,String type)throws Exception;
	/**
	 * 刷新后改变列表
	 * @return
	 * @throws Exception
	 */
	public RecVideoListVo getRecVideoList(String time,int page,int size) throws Exception;
	
	/**
	 * 更多视频详情
	 * @return
	 * @throws Exception
	 */
	public MoreVideoVo getMoreVideo(int page,int size,int type)throws Exception;
	
	/**
	 * 获取视频详情
	 * @return
	 * @throws Exception
	 */
	public VideoDetailVo getVideoDetail(String videoId)throws Exception;
	
	/**
	 * 成就TAB
	 * @return
	 * @throws Exception
	 */
	public MovementListVo getMovementList()throws Exception;
	
	/**
	 * 视频是否曾收藏
	 * @return
	 * @throws Exception
	 */
	public CollectionVo getCollection(String userId,String videoId)throws Exception;
	
	
	/**
	 * 视频是否曾收藏
	 * @return
	 * @throws Exception
	 */
	public CollectionVideoVo getCollectionVideo(String userId,String videoId)throws Exception;
	
	/**
	 * 删除收藏
	 * @return
	 * @throws Exception
	 */
	public BaseVo deleteCollection(String collectionId)throws Exception;

	/**
	 * 添加收藏
	 * @return
	 * @throws Exception
	 */
	public BaseVo setCollection(String id)throws Exception;
	
	/**
	 * 发现页列表
	 * @return
	 * @throws Exception
	 */
	public FindItemListVo getFind(boolean isDev)throws Exception;
	
	/**
	 * 奖品列表
	 * @return
	 * @throws Exception
	 */
	public PriceListVo getPrizes()throws Exception;
	
	public MessageVo getMessage(String prizeId)throws Exception;
	
	/**
	 * 领奖
	 * @return
	 * @throws Exception
	 */
	public PrizeDetailVo getPrizrDetail(String prizeId)throws Exception;
	
	
	/**
	 * 意见反馈
	 * @return
	 * @throws Exception
	 */
	public BaseVo feedBack(String content,String productId)throws Exception;
	
	public LeXiaoYaoJiangPinVo getJiangPinMessage(String prizeId)throws Exception;
	public LeXiaoYaoVo getLeXiaoYaoMessage()throws Exception;
	public ChestPrizeVo getPrize()throws Exception;
	
	public RuleVo getRuleContent(String prizeId)throws Exception;
	public BaseVo submitInfor(String name,String sex,String phone,String age)throws Exception;
	
	public YyyBgVo getYyyBg(String prizeId)throws Exception;
	
	public UserVo getShareActivity()throws Exception;
	
	public BaseVo getVerifyPhone()throws Exception;
	
	public AuthCodeVo getVerifyPhoneResult(String phone,String code)throws Exception;

	/**
	 * 验证手机号
	 * @param phone
	 * @return
	 * @throws Exception
	 */
	public BaseVo verifyPhoneNum(String phone)throws Exception;
	
	/*
	 * 获取详情列表
	 */	
	public IndentDetailListVo getIndentDetail(String orderId,String goodsId)throws Exception;

	/**
	 * 获取商品评论列表
	 * @param goodsId
	 * @param size
	 * @param pageIndex
	 * @param levels
	 * @return
	 * @throws Exception
     */
	CommentListVo getCommentListVo(String goodsId,int size,int pageIndex,String levels)throws Exception;

	/**
	 * 获取单独详情
	 * @param wareId
	 * @return
	 * @throws Exception
     */
	ShopWareCsVo getShopWareCsVo(String wareId) throws Exception;

	AddressListVo getAddress() throws Exception;

	BaseVo setDefaultOrDelete(String addressId, String type) throws Exception;

	BaseVo saveAddress(Map<String, Object> params) throws Exception;

	AddressVo getDefAddressVo() throws Exception;
	/**
	 * 获取订单列表
	 */
	public MyIndentList getMyIndentList(String type,String userId) throws Exception;

	public FreightVo getFreight(Map<String ,Object> params) throws Exception;

	public BaseVo deleteOrder(String order_id) throws Exception;

	public BaseVo takeGoods(String orderId,String arrivalType) throws Exception;

	public BaseVo goodsComment(String orderId, String goodsId,String star_rate,String content) throws Exception;


	public SubmitOrderVo submitOrder(Map<String ,Object> params) throws Exception;


	public ParforSuccessVo payfor(String orderId,int payType) throws Exception;

	public BaseVo validCode(String phone,String code) throws Exception;

	public CancelOrderVo cancelIndent(String orderNo) throws Exception;
}
