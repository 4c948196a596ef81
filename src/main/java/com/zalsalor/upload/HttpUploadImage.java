/*
 * Uploads one local file by HTTP POST as a multipart body with a single part named "file", typed
 * application/octet-stream. Each method builds a fresh DefaultHttpClient and copies the "sid"
 * value from the cookie map that RequestManager returns for the context into a request header. The
 * request runs on the calling thread, blocking until the reply arrives. uploadImage returns the
 * raw response text, while uploadAttachment passes the text and a target class to
 * ResolveJsonUtil.Resolve and returns the resulting BaseEntity.
 */
package com.zalsalor.upload;

import android.content.Context;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.utils.ResolveJsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUploadImage {
	
	public static String uploadImage(Context context,String httpUrl, String image_path) 
	{
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(httpUrl);
		// When the cookie map is null the request is still sent, just without an sid header.
		Map<String, String> cookies = RequestManager.getCookiesMap(context);
		if(cookies != null){
			post.addHeader("sid", cookies.get("sid"));
		}

		// Callers get this empty string on any exception, whether the file is missing or the
		// request fails.
		String result = "";
		try {
			MultipartEntity mpEntity = new MultipartEntity();
			File file = new File(image_path);
			FileBody fileBody = new FileBody(file,"application/octet-stream");
			mpEntity.addPart("file", fileBody);
			post.setEntity(mpEntity);
			HttpResponse response = client.execute(post);
			// UTF-8 is the fallback charset, used only when the response entity names none of its
			// own.
			result = EntityUtils.toString(response.getEntity(),"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	//上传图片返回实体
	public static BaseEntity uploadAttachment(Context context,String httpUrl, String image_path,Class<?> type) 
	{
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(httpUrl);
		Map<String, String> cookies = RequestManager.getCookiesMap(context);
		if(cookies != null){
			post.addHeader("sid", cookies.get("sid"));
		}

		BaseEntity result = null;
		try {
			MultipartEntity mpEntity = new MultipartEntity();
			File file = new File(image_path);
			FileBody fileBody = new FileBody(file,"application/octet-stream");
			mpEntity.addPart("file", fileBody);
			post.setEntity(mpEntity);
			HttpResponse response = client.execute(post);
			StringBuilder builder = new StringBuilder();
			// Reads with the platform default charset, unlike uploadImage which decodes as UTF-8;
			// lines are joined without separators.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}

			// Resolve builds the entity from the joined text according to the class passed in as
			// type.
			result = ResolveJsonUtil.Resolve(builder.toString(), type);
		} catch (Exception e) {
			// Failure is reported inside the result rather than as null: code "-1" plus the
			// exception's localized message.
			result = new BaseEntity();
			e.printStackTrace();
			result.setCode("-1");
			result.setMsg(e.getLocalizedMessage());
		}

		return result;
	}
}
