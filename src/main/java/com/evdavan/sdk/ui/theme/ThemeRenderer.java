/*
 * Builds the HTML for a forum thread from three templates read from the app assets: a format
 * string for the opening post, a format string for each comment, and a page template with
 * bracketed markers. The constructor loads any template that is still empty into static fields, so
 * the static render methods only work after at least one instance has been built. renderTopic
 * fills the opening-post template with String.format and renders normal and highlighted replies
 * through renderWonderfulComments. It then substitutes the results for the markers. renderComments
 * renders a further list of replies with floor numbers and percent-encodes embedded links.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Post;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.util.ByteUtil;
import com.evdavan.sdk.util.TextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 论坛帖子内容渲染器
 * 
 */
public final class ThemeRenderer {

	/** 论坛基础模板 */
	private static String baseTemplate;
	/** 论坛评论模板 */
	private static String commentTemplate;
	/** 论坛帖子模板 */
	private static String themeTemplate;
	
	/** 时间格式 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** theme详细信息 */
	private Theme theme;
	/** context */
	private Context context;
	/** 监听器 */
	private CorePlatform listener;

	/**
	 * 构造论坛内容渲染器
	 * 
	 * @param context
	 * @param theme
	 * @param listener
	 */
	ThemeRenderer(Context context, Theme theme, CorePlatform listener) {
		this.context = context;
		this.theme = theme;
		this.listener = listener;
		// Each template is read only while its static field is empty, so the first instance loads
		// it and later instances reuse it; if a read throws, the field stays empty and the next
		// construction tries again.
		if (TextUtils.isEmpty(baseTemplate)) {
			InputStream is = null;
			try {
				is = context.getAssets().open("forum/lib_theme_base_format.html");
				byte[] buf = new byte[is.available()];
				is.read(buf);
				baseTemplate = ByteUtil.decode(buf, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (TextUtils.isEmpty(commentTemplate)) {
			InputStream is = null;
			try {
				is = context.getAssets().open("forum/lib_commentFormat.html");
				byte[] buf = new byte[is.available()];
				is.read(buf);
				commentTemplate = ByteUtil.decode(buf, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (TextUtils.isEmpty(themeTemplate)) {
			InputStream is = null;
			try {
				is = context.getAssets().open("forum/lib_themeFormat.html");
				byte[] buf = new byte[is.available()];
				is.read(buf);
				themeTemplate = ByteUtil.decode(buf, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 格式化时间
	 * 
	 * @param mills
	 * @return
	 */
	private static String formatTime(long mills) {
		// Uses the shared pattern yyyy-MM-dd HH:mm:ss in the default time zone, so 0 milliseconds
		// renders as 1970-01-01 00:00:00 in UTC.
		return dateFormat.format(new Date(mills));
	}

	/**
	 * 对纯文本进行html转义
	 * 
	 * @param s
	 * @return
	 */
	private static String escapeText(String s) {
		// Null is passed through unchanged, and String.format then prints it as the text null.
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * 根据模板构造该Topic的html内容
	 * 
	 * @param detail
	 * @return
	 */
	public static String renderTopic(ThemeDetail detail) {
		List<Post> posts = detail.getPostList();
		List<Post> wonderfuls = detail.getPostWonderful();
		String normalPost = null;
		String wonderfulPost = null;
		if (posts != null && !posts.isEmpty()) {
			// Normal replies go through the same renderer as highlighted ones, with wonderful
			// false, so they get floor type 3 and floors counted from 0.
			normalPost = renderWonderfulComments(posts, false);
		}
		if (wonderfuls != null && !wonderfuls.isEmpty()) {
			String wonderful = renderWonderfulComments(wonderfuls, true);
			// Two highlighted posts, for example, give the heading 精彩评论（2） followed by both
			// rendered items inside the list element.
			wonderfulPost = String.format("<div class=\"topreplay replies\"><div class=\"replayparttitle\"><span>精彩评论（%d）</span></div><ul class=\"replylistcon\">%s</ul></div>", wonderfuls.size(), wonderful);
		}
		// The opening post and its flags are dereferenced without checks, so both must be present.
		Post ownerTheme = detail.getOwnerTheme();
		Post.PostFlags flags = ownerTheme.getFlags();
		// Each set flag appends one icon element, in the fixed order 1 to 4; with no flags the
		// labels argument is empty.
		StringBuilder labelsBuilder = new StringBuilder("");
		if (flags.hasIcon1()) {
			labelsBuilder.append("<em class=\"icon icon1\"></em>");
		}
		if (flags.hasIcon2()) {
			labelsBuilder.append("<em class=\"icon icon2\"></em>");
		}
		if (flags.hasIcon3()) {
			labelsBuilder.append("<em class=\"icon icon3\"></em>");
		}
		if (flags.hasIcon4()) {
			labelsBuilder.append("<em class=\"icon icon4\"></em>");
		}
		// The base template receives 13 arguments in this order, and its placeholders must match
		// them: author id, avatar, escaped author, escaped title, time, icons, escaped subject,
		// unescaped content HTML, views, replies, 1, likes, 1.
		String base = String.format(baseTemplate, ownerTheme.getAuthorId(), ownerTheme.getAvatar(), escapeText(ownerTheme.getAuthor()),
				escapeText(ownerTheme.getAuthorTitle()), formatTime(ownerTheme.getTime()),
				labelsBuilder.toString(), escapeText(ownerTheme.getSubject()), ownerTheme.getContent(),
				ownerTheme.getViews(), ownerTheme.getReplies(), 1, ownerTheme.getLikes(), 1);
		// Markers are replaced by plain text search, so a marker that appears several times is
		// replaced at every occurrence.
		String themeInfo = themeTemplate.replace("[WMDiscuzThemeBaseComment]",
				base);
		if (posts != null && !posts.isEmpty()) {
			themeInfo = themeInfo.replace("[WMDiscuzThemeNormalComments]",
					normalPost);
			// The count shown is the detail's reply count, not the number of posts rendered here.
			themeInfo = themeInfo.replace(
					"[WMDiscuzThemeNormalCommentsCount]",
					""
							+ detail
									.getReplyCount());
		}
		else {
			// Both branches replace every marker, so none is left in the output.
			themeInfo = themeInfo.replace("[WMDiscuzThemeNormalComments]", "");
			themeInfo = themeInfo.replace(
					"[WMDiscuzThemeNormalCommentsCount]", "0");
		}
		if (wonderfuls != null && !wonderfuls.isEmpty()) {
			themeInfo = themeInfo.replace("[WMDiscuzThemeWonderfulComments]",
					wonderfulPost);
		}
        else{
            themeInfo = themeInfo.replace("[WMDiscuzThemeWonderfulComments]","");
        }
		// Unlike renderComments, this output is not passed through encodeLinks.
		return themeInfo;
	}

	/**
	 * 对url地址进行转百分号
	 * 
	 * @param s
	 * @return
	 */
	private static String encodeLinks(String s) {
		// Empty or null input yields an empty string.
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		try {
			String result = s.replaceAll("=http://",
					URLEncoder.encode("=http://", "utf-8"));
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if the UTF-8 encoding is rejected, and returns the input unchanged.
		return s;
	}

	/**
	 * 渲染评论列表
	 * 
	 * @param posts
	 * @param floorStart
	 *            起始楼层
	 * @return
	 */
	public static String renderComments(List<Post> posts, int floorStart) {
		StringBuilder builder = new StringBuilder();
		// Null input returns null, while an empty list yields an empty string after encodeLinks.
		if (posts == null) {
			return null;
		}
		for (int index = 0; index < posts.size(); index++) {
			Post item = posts.get(index);
			// Owner posts and other posts are formatted with the same argument list.
			if (item.isOwner()) {
				// Each comment fills 16 template arguments, and an empty author title or quote
				// adds display:none to hide that block. The floor number is index + floorStart, so
				// floorStart 11 numbers the first post 11 and the next one 12.
				builder.append(String.format(commentTemplate,
						item.getPid(), item.getAuthorId(), item.getAvatar(),
						escapeText(item.getAuthor()), escapeText(item.getAuthorTitle()),
						TextHelper.isEmptyOrNull(item.getAuthorTitle()) ? "style=\"display:none;\""
								: "",
						TextHelper.isEmptyOrNull(item.getQuote()) ? "style=\"display:none;\""
								: "", item.getQuote(), item.getContent(),
						formatTime(item.getTime()),
						index + floorStart, 3,
						item.isLiked() ? "clicked" : "",
						index + floorStart, 3, item.getLikes()));
			}
			else {
				builder.append(String.format(commentTemplate,
						item.getPid(), item.getAuthorId(), item.getAvatar(),
						escapeText(item.getAuthor()), escapeText(item.getAuthorTitle()),
						TextHelper.isEmptyOrNull(item.getAuthorTitle()) ? "style=\"display:none;\""
								: "",
						TextHelper.isEmptyOrNull(item.getQuote()) ? "style=\"display:none;\""
								: "", item.getQuote(), item.getContent(),
						formatTime(item.getTime()),
						index + floorStart, 3,
						item.isLiked() ? "clicked" : "",
						index + floorStart, 3, item.getLikes()));
			}
		}
		return encodeLinks(builder.toString());
	}

	/**
	 * 渲染精彩评论
	 * 
	 * @param posts
	 * @param wonderful
	 *            是否为精彩评论
	 * @return
	 */
	private static String renderWonderfulComments(List<Post> posts, boolean wonderful) {
		// Floor type is 2 for highlighted posts and 3 for normal ones; renderComments always
		// passes 3 in the same slots.
		int floor = 3;
		if (wonderful) {
			floor = 2;
		}
		StringBuilder builder = new StringBuilder();
		if (posts == null || posts.isEmpty()) {
			return builder.toString();
		}
		for (int index = 0; index < posts.size(); index++) {
			Post item = posts.get(index);
			// Floor numbers restart at 0 for each call, unlike renderComments, which adds
			// floorStart.
			builder.append(String.format(commentTemplate, item.getPid(),
					item.getAuthorId(), item.getAvatar(), escapeText(item.getAuthor()),
					escapeText(item.getAuthorTitle()),
					TextHelper.isEmptyOrNull(item.getAuthorTitle()) ? "style=\"display:none;\""
							: "",
					TextHelper.isEmptyOrNull(item.getQuote()) ? "style=\"display:none;\""
							: "", item.getQuote(), item.getContent(),
					formatTime(item.getTime()), index,
					floor, item.isLiked() ? "clicked" : "",
					index, floor, item.getLikes()));
		}
		// No link encoding is applied to this output.
		return builder.toString();
	}
}
